/*
 * Connects the plugin framework's ILogin calls to the shared YingLogic instance, and most methods
 * forward unchanged. bind opens a phone-binding dialog itself, and startMsgStatus starts MsgStatus
 * polling directly. submitExtraData has an empty body. onInitialize is where YingLogic reads its
 * local files and requests its remote switches.
 */
package com.lormevan.login;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lormevan.base.plugin.interfaces.ILogin;
import com.lormevan.base.plugin.interfaces.Plugin;
import com.lormevan.base.plugin.interfaces.PluginResultHandler;
import com.lormevan.base.utils.Utils;
import com.lormevan.login.dialog.BindPhoneDialog;
import com.lormevan.login.utils.MsgStatus;

import java.util.Map;

public class YingPlugin extends Plugin implements ILogin {


    private static final String TAG = "YingPlugin";

    @Override
    protected void onInitialize(Context appContext) {
        Log.d(TAG, "onInitialize: ");
        // Passes the application context, which YingLogic uses only for reading the gs and bi
        // files.
        YingLogic.getInstance().init(appContext);
    }

    @Override
    public boolean isLogin() {
        return YingLogic.getInstance().isLogin();
    }

    @Override
    public void login(Activity activity, PluginResultHandler pluginResultHandler) {
        Log.d(TAG, "login: ");
        // Login stores this activity and handler in YingLogic for the whole login flow.
        YingLogic.getInstance().login(activity, pluginResultHandler);
    }

    @Override
    public void quickLogin(Activity activity, PluginResultHandler pluginResultHandler) {
        // For a first-time user this falls back to guest login instead of a login screen.
        YingLogic.getInstance().quickLogin(activity, pluginResultHandler);

    }

    @Override
    public void setLogoutListener(PluginResultHandler logoutListener) {
        YingLogic.getInstance().setLogoutHandler(logoutListener);
    }

    @Override
    public void accountLogout(PluginResultHandler accountLogoutHandler) {
        YingLogic.getInstance().accountLogout(accountLogoutHandler);
    }

    @Override
    public void logout(Boolean showtip) {
        // showtip chooses whether YingLogic asks for confirmation before logging out.
        YingLogic.getInstance().logout(showtip);
    }

    @Override
    public void submitExtraData(Activity activity, Map map, PluginResultHandler pluginResultHandler) {

    }

    @Override
    public void changePwd(Activity activity, PluginResultHandler pluginResultHandler) {

        YingLogic.getInstance().showPwdSetting(activity, pluginResultHandler);
    }

    @Override
    public void bind(Activity activity, PluginResultHandler pluginResultHandler) {
        Log.d(TAG, "bind: ");
        // This dialog reports to the given handler, not to YingLogic's login handler.
        BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(activity, pluginResultHandler);
        bindPhoneDialog.show();
        bindPhoneDialog.setUserCenter(true);
        bindPhoneDialog.refresh();
    }

    @Override
    public void showUserCenter() {
        YingLogic.getInstance().showUserCenter();
    }

    @Override
    public void showGiftTips() {
        YingLogic.getInstance().showGiftTips();
    }

    @Override
    public void showGift(boolean isClose) {
        YingLogic.getInstance().showGift(isClose);
    }

    @Override
    public void showWeb(Map map) {
        YingLogic.getInstance().showWeb(map);
    }

    @Override
    public void setMsgStatusListener(PluginResultHandler pluginResultHandler) {
        YingLogic.getInstance().setMsgStatusListener(pluginResultHandler);
    }

    @Override
    public void startMsgStatus() {
        Log.d(TAG, "startMsgStatus: ");
        MsgStatus.getInstance().start();
    }

    @Override
    public void setMsgRedHandler(Boolean isUnRead) {
        // The Boolean is unboxed when it is passed to YingLogic.
        YingLogic.getInstance().setMsgRedHandler(isUnRead);
    }

    @Override
    public void showFeedBack() {
        // Opens feedback from Utils.getAct() with the user-center flag false.
        YingLogic.getInstance().showFeedBack(Utils.getAct(), false);
    }
}
