/*
 * Fills the user-center layout from YingSP values and sends each button press to a dialog, a
 * screen or a logout. onCreate looks up the views and wires one listener to all eight buttons.
 * refresh copies the saved account state into the texts and enabled states, and it runs on show
 * and again each time the window regains focus. Bind, real-name, password and logout open dialogs
 * from the user-center manager and leave this dialog open. Feedback, gift, switch and close all go
 * through close.
 */
package com.lormevan.login.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lormevan.base.utils.YingSP;
import com.lormevan.login.YingLogic;

/**
 * The user center: the player's account and the ways to bind a phone, get real-named, set or
 * change the password, read feedback and gifts, delete the account or switch account. Its
 * dialogs come from the user-center DialogManager. Closing it, or leaving for the feedback and
 * gift screens (which come back to the user center), also ends the activity that shows it.
 */
public class UserCenterDialog extends YingDialog implements View.OnClickListener {
    private static final String TAG = "Ying-UserCenterDialog";
    Context context;
    TextView tv_account;
    Button btn_bind, btn_realname, btn_passwd, btn_feedback, btn_gift, btn_logout, btn_switch, btn_close;

    public UserCenterDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        // An unknown layout name gives 0, and the constructor then returns with no content view
        // set.
        int layoutId = context.getResources().getIdentifier("prisano_dialog_user_center", "layout", context.getPackageName());
        if (layoutId == 0) {
            return;
        }
        View view = View.inflate(context, layoutId, null);
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_account = findViewById("prisano_usercenter_tv_account");
        btn_bind = findViewById("prisano_usercenter_btn_bind");
        btn_realname = findViewById("prisano_usercenter_btn_realname");
        btn_passwd = findViewById("prisano_usercenter_btn_passwd");
        btn_feedback = findViewById("prisano_usercenter_btn_feedback");
        btn_gift = findViewById("prisano_usercenter_btn_gift");
        btn_logout = findViewById("prisano_usercenter_btn_logout");
        btn_switch = findViewById("prisano_usercenter_btn_switch");
        btn_close = findViewById("prisano_dialog_btn_close");
        // All eight buttons share this listener, and onClick tells them apart by identity. A
        // button added here also needs its own branch in onClick.
        for (View v : new View[]{btn_bind, btn_realname, btn_passwd, btn_feedback, btn_gift, btn_logout, btn_switch, btn_close}) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void show() {
        // Dialog.show runs onCreate on the first show, so refresh has to come after super.show,
        // when the view fields have been assigned.
        super.show();
        refresh();
    }

    /**
     * The entries follow the account after a bind, real-name or password dialog closes over it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            refresh();
        }
    }

    private void refresh() {
        String account = YingSP.getAccount();
        // An empty or null account name falls back to the user id. For example, with no saved
        // account and user id 1001, the text reads "账号：1001".
        tv_account.setText("账号：" + (TextUtils.isEmpty(account) ? YingSP.getUserId() : account));
        boolean bound = YingSP.getIsBindPhone();
        btn_bind.setText(bound ? "已绑定手机：" + YingSP.getPhoneNumber() : "绑定手机");
        // Once the phone is bound, or real-name is done, that button is disabled so its flow
        // cannot be opened again. The password button always stays enabled and only switches its
        // wording by getHasPwd.
        btn_bind.setEnabled(!bound);
        boolean realName = YingSP.getIsRealName();
        btn_realname.setText(realName ? "已实名认证" : "实名认证");
        btn_realname.setEnabled(!realName);
        btn_passwd.setText(YingSP.getHasPwd() ? "修改密码" : "设置密码");
    }

    @Override
    public void onClick(View v) {
        YingLogic logic = YingLogic.getInstance();
        if (v == btn_bind) {
            logic.getUserCentDialogManager().showBindPhoneDialog(true);
        } else if (v == btn_realname) {
            logic.getUserCentDialogManager().showRealNameDialog(true);
        } else if (v == btn_passwd) {
            logic.getUserCentDialogManager().showSetPwdDialog();
        } else if (v == btn_logout) {
            logic.getUserCentDialogManager().showLogoutDialog();
        } else if (v == btn_feedback) {
            // Feedback and gift are started with this dialog's context before close dismisses the
            // dialog and finishes the activity.
            logic.showFeedBack(context, true);
            close();
        } else if (v == btn_gift) {
            logic.showGift(false);
            close();
        } else if (v == btn_switch) {
            // The user center is dismissed, and its activity finished, before logout(false) runs.
            close();
            logic.logout(false);
        } else if (v == btn_close) {
            close();
        }
    }

    private void close() {
        dismiss();
        // finish is called only when the dialog was built with an Activity. With any other
        // context, close only dismisses the dialog.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
