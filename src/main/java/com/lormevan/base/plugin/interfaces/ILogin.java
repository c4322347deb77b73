/*
 * Declares the login plugin's operations. The screen-opening calls take an activity and report
 * through a PluginResultHandler. setLogoutListener and setMsgStatusListener register a handler for
 * later events, and isLogin answers at once.
 */
package com.lormevan.base.plugin.interfaces;

import android.app.Activity;

import java.util.Map;

/**
 * Login screens, account state, user center, gifts and the feedback entry.
 */
public interface ILogin extends PluginInterface {
    boolean isLogin();
    void login(Activity activity, PluginResultHandler handler);
    void quickLogin(Activity activity, PluginResultHandler handler);
    void setLogoutListener(PluginResultHandler logoutListener);
    void accountLogout(PluginResultHandler accountLogoutHandler);
    void logout(Boolean showtip);
    void submitExtraData(Activity activity, Map map, PluginResultHandler handler);
    void changePwd(Activity activity, PluginResultHandler handler);
    void bind(Activity activity, PluginResultHandler handler);
    void showUserCenter();
    void showGiftTips();
    void showGift(boolean isClose);
    /**
     * showWeb and submitExtraData take raw Maps, so the types of their keys and values are not
     * checked.
     */
    void showWeb(Map map);
    void setMsgStatusListener(PluginResultHandler handler);
    void startMsgStatus();
    void setMsgRedHandler(Boolean isUnRead);
    void showFeedBack();
}
