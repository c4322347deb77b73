/*
 * Shows a notice after a password reset, on a full-screen translucent theme. Its single button
 * closes the notice and asks YingLogic's DialogManager for the login dialog in its TYPE_ACCOUNT
 * mode. The constructor finds the layout by resource name, and onCreate finds the button by its id
 * name.
 */
package com.lormevan.login.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lormevan.login.YingLogic;

/**
 * Tells that the forgotten password was reset and returns to name and password login.
 */
public class UpdatePwdSuccessDialog extends YingDialog implements View.OnClickListener {
    private static final String TAG = "Ying-UpdatePwdSuccess";
    Context context;
    Button btn_login;

    public UpdatePwdSuccessDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        // getIdentifier returns 0 for a layout name the package does not have, and the constructor
        // then returns without setting any content view.
        int layoutId = context.getResources().getIdentifier("prisano_dialog_update_pwd_success", "layout", context.getPackageName());
        if (layoutId == 0) {
            return;
        }
        View view = View.inflate(context, layoutId, null);
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btn_login = findViewById("prisano_update_pwd_btn_login");
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_login) {
            // The notice is dismissed before the login dialog is requested, so it does not stay
            // open under that dialog.
            dismiss();
            YingLogic.getInstance().getDialogManager().showLoginPhoneNewDialog(LoginPhoneNewDialog.TYPE_ACCOUNT);
        }
    }
}
