/*
 * Holds one instance of each login, password, phone-binding, real-name, logout and user-center
 * dialog, all built up front from a single Context. It exposes show and dismiss pairs for them,
 * plus one method that dismisses all of them. Each dialog is created once and reused, so state set
 * on an instance, such as the user-center flag or a key listener, carries over between showings.
 * Several show methods call refresh right after show, and the two new-login dialogs block the back
 * key while shown.
 */
package com.lormevan.base;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

import com.lormevan.base.plugin.PluginResult;
import com.lormevan.base.plugin.interfaces.PluginResultHandler;
import com.lormevan.login.dialog.BindPhoneDialog;
import com.lormevan.login.dialog.FixPasswdDialog;
import com.lormevan.login.dialog.LoadProgressDialog;
import com.lormevan.login.dialog.LoginChoseDialog;
import com.lormevan.login.dialog.LoginDialog;
import com.lormevan.login.dialog.LoginNewDialog;
import com.lormevan.login.dialog.LoginPhoneNewDialog;
import com.lormevan.login.dialog.LogoutCancelDialog;
import com.lormevan.login.dialog.LogoutConfirmDialog;
import com.lormevan.login.dialog.LogoutDialog;
import com.lormevan.login.dialog.LogoutSubmitSuccessDialog;
import com.lormevan.login.dialog.RealNameDialog;
import com.lormevan.login.dialog.RealNameTipsDialog;
import com.lormevan.login.dialog.SetPasswdDialog;
import com.lormevan.login.dialog.UpdatePwdSuccessDialog;
import com.lormevan.login.dialog.UserCenterDialog;

public class DialogManager {

    private static final String TAG = "Ying-DialogManager";

    // 弹框
    LoginDialog loginDialog;

    LoginNewDialog loginNewDialog;
    LoginPhoneNewDialog loginPhoneNewDialog;

    LoginChoseDialog loginChoseDialog;

    FixPasswdDialog fixPasswdDialog;

    UpdatePwdSuccessDialog updatePwdSuccessDialog;

    BindPhoneDialog bindPhoneDialog;

    RealNameDialog realNameDialog;

    RealNameTipsDialog realNameTipsDialog;

    SetPasswdDialog setPasswdDialog;

    LoadProgressDialog loadProgressDialog;

    LogoutDialog logoutDialog;
    LogoutCancelDialog logoutCancelDialog;
    LogoutConfirmDialog logoutConfirmDialog;
    LogoutSubmitSuccessDialog logoutSubmitSuccessDialog;

    UserCenterDialog userCenterDialog;

    Context context;

    /**
     * All sixteen dialogs are built here from the same Context, and nothing is created lazily
     * later. Every show and dismiss method below therefore works on these same instances for the
     * manager's whole life.
     */
    public DialogManager(Context activity) {
        context = activity;
        loginDialog = new LoginDialog(activity);
        loginNewDialog = new LoginNewDialog(activity);
        loginPhoneNewDialog = new LoginPhoneNewDialog(activity);
        loginChoseDialog = new LoginChoseDialog(activity);
        fixPasswdDialog = new FixPasswdDialog(activity);
        updatePwdSuccessDialog = new UpdatePwdSuccessDialog(activity);
        // The result handler given to the bind-phone dialog only logs the result code and does
        // nothing else with the outcome.
        bindPhoneDialog = new BindPhoneDialog(activity, new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult pluginResult) {
                Log.d(TAG, "onHandlePluginResult: " + pluginResult.getCode());
            }
        });
        realNameDialog = new RealNameDialog(activity);
        realNameTipsDialog = new RealNameTipsDialog(activity);
        // As with the bind-phone dialog, the set-password result is only logged.
        setPasswdDialog = new SetPasswdDialog(activity, new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult pluginResult) {
                Log.d(TAG, "onHandlePluginResult: " + pluginResult.getCode());
            }
        });
        loadProgressDialog = new LoadProgressDialog(activity);

        logoutDialog = new LogoutDialog(activity);
        logoutCancelDialog = new LogoutCancelDialog(activity);
        logoutConfirmDialog = new LogoutConfirmDialog(activity);
        logoutSubmitSuccessDialog = new LogoutSubmitSuccessDialog(activity);

        userCenterDialog = new UserCenterDialog(activity);
    }

    public void showLoginDialog() {
        loginDialog.show();
    }

    public void dismissLoginDialog() {
        loginDialog.dismiss();
    }
    public void showLoginNewDialog() {
        // The listener is set again on every call, replacing the previous one. Returning true for
        // KEYCODE_BACK consumes the key, so the back button cannot close this dialog. Every other
        // key returns false and gets the dialog's normal handling.
        loginNewDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        loginNewDialog.show();

    }

    public void dismissLoginNewDialog() {
        loginNewDialog.dismiss();
    }


    /**
     * type goes to refresh, which runs after show, so one shared instance serves each mode the
     * caller asks for. Back is blocked here the same way as in showLoginNewDialog.
     */
    public void showLoginPhoneNewDialog(int type) {
        loginPhoneNewDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        loginPhoneNewDialog.show();
        loginPhoneNewDialog.refresh(type);

    }

    public void dismissLoginPhoneNewDialog() {
        loginPhoneNewDialog.dismiss();
    }


    public void showLoginChoseDialog() {
        // This dialog is opened through its own onshow method rather than show, and then
        // refreshed.
        loginChoseDialog.onshow();
        loginChoseDialog.refresh();

    }

    /**
     * Automatic login is delegated to the chooser dialog; this method does not show that dialog
     * first.
     */
    public void loginAutomatic() {
        loginChoseDialog.loginAutomatic();
    }

    public void dismissLoginChoseDialog() {
        loginChoseDialog.dismiss();
    }

    /**
     * refresh runs after show on every call, not only once at construction.
     */
    public void showFixPasswdDialog() {
        fixPasswdDialog.show();
        fixPasswdDialog.refresh();
    }

    public void dismissFixPasswdDialog() {
        fixPasswdDialog.dismiss();
    }

    /**
     * This overload leaves the user-center flag untouched, so whatever value an earlier
     * showBindPhoneDialog(boolean) call set stays in effect on the shared instance.
     */
    public void showBindPhoneDialog() {
        bindPhoneDialog.show();
        bindPhoneDialog.refresh();
    }

    /**
     * The flag is set before show and refresh, so both of them see the new value.
     */
    public void showBindPhoneDialog(boolean isUserCenter) {
        bindPhoneDialog.setUserCenter(isUserCenter);
        bindPhoneDialog.show();
        bindPhoneDialog.refresh();
    }

    public void dismissBindPhoneDialog() {
        bindPhoneDialog.dismiss();
    }

    public void showRealNameDialog() {
        realNameDialog.show();
        realNameDialog.refresh();
    }

    /**
     * Follows the bind-phone pattern: the flag is set first, then show, then refresh. The
     * no-argument version keeps whichever flag was set last.
     */
    public void showRealNameDialog(boolean isUserCenter) {
        realNameDialog.setUserCenter(isUserCenter);
        realNameDialog.show();
        realNameDialog.refresh();
    }

    public void dismissRealNameDialog() {
        realNameDialog.dismiss();
    }

    public void showRealNameTipsDialog() {
        realNameTipsDialog.show();
    }

    public void dismissRealNameTipsDialog() {
        realNameTipsDialog.dismiss();
    }

    public void showLoadProgressDialog() {
        loadProgressDialog.show();
    }

    /**
     * The progress dialog's dismiss method is spelled dissmiss, and DismissAll calls it by that
     * name.
     */
    public void dissmissLoadProgressDialog() {
        loadProgressDialog.dismiss();
    }

    public void showSetPwdDialog() {
        setPasswdDialog.show();
    }

    public void dissmissSetPwdDialog() {
        setPasswdDialog.dismiss();
    }

    public void showUpdatePwdSuccessDialog() {
        updatePwdSuccessDialog.show();
    }

    public void dismissUpdatePwdSuccessDialog() {
        updatePwdSuccessDialog.dismiss();
    }

    public void showLogoutDialog() {
        logoutDialog.show();
    }

    public void dismissLogoutDialog() {
        logoutDialog.dismiss();
    }

    public void showLogoutCancelDialog() {
        logoutCancelDialog.show();
    }

    public void dismissLogoutCancelDialog() {
        logoutCancelDialog.dismiss();
    }

    public void showLogoutConfirmDialog() {
        logoutConfirmDialog.show();
    }

    public void dismissLogoutConfirmDialog() {
        logoutConfirmDialog.dismiss();
    }

    public void showLogoutSubmitSuccessDialog() {
        logoutSubmitSuccessDialog.show();
    }

    public void dismissLogoutSubmitSuccessDialog() {
        logoutSubmitSuccessDialog.dismiss();
    }

    public void showUserCenterDialog() {
        userCenterDialog.show();
    }

    public void dismissUserCenterDialog() {
        userCenterDialog.dismiss();
    }


    /**
     * Calls dismiss on each of the sixteen dialogs, whether or not each one is showing. Each call
     * touches only its own dialog, so the order of the steps carries no dependency. A dialog added
     * to the constructor also needs its dismiss call added here, or it is left open.
     */
    public void DismissAll() {
        dismissLoginDialog();
        dismissLoginNewDialog();
        dismissFixPasswdDialog();
        dismissBindPhoneDialog();
        dismissRealNameDialog();
        dismissRealNameTipsDialog();
        dissmissLoadProgressDialog();
        dismissLoginChoseDialog();
        dismissLoginPhoneNewDialog();
        dissmissSetPwdDialog();
        dismissLogoutDialog();
        dismissLogoutCancelDialog();
        dismissLogoutConfirmDialog();
        dismissLogoutSubmitSuccessDialog();
        dismissUserCenterDialog();
        dismissUpdatePwdSuccessDialog();
    }
}
