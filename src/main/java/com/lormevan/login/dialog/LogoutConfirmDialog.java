/*
 * Final confirmation step of an account cancellation request. Confirm sends accountLogout with
 * action "1" and the stored token, and on success replaces this dialog with the submit-success
 * dialog. Cancel and back both return to the user-center logout dialog.
 */
package com.lormevan.login.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lormevan.base.net.HttpsRequest;
import com.lormevan.base.utils.YingSP;
import com.lormevan.login.YingContact;
import com.lormevan.login.YingLogic;

import java.util.HashMap;

public class LogoutConfirmDialog extends YingDialog implements View.OnClickListener{
    private static final String TAG = "Ying-LogoutConfirm";
    Context context;
    Button btn_confirm,btn_cancel,btn_back;

    public LogoutConfirmDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;

        int layoutId = context.getResources().getIdentifier("ying_dialog_account_logout_confirm", "layout", context.getPackageName());
        if (layoutId == 0)
            return;
        View view = View.inflate(context, layoutId, null);
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        btn_confirm =  findViewById("prisano_account_logout_confirm");
        btn_cancel =  findViewById("prisano_account_logout_close");
        btn_back =  findViewById("prisano_dialog_btn_back");

        btn_confirm.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_back.setOnClickListener(this);

        ImageView acingame_bg = findViewById("prisano_ic_ying_bg");
        if(YingLogic.getInstance().isAcingameBase()){
            acingame_bg.setVisibility(View.VISIBLE);
        }else{
            acingame_bg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        Log.d(TAG, "onClick: ");
        int id = view.getId();
        if (id == btn_confirm.getId()) {
            accountLogout();

        } else if (id == btn_cancel.getId()) {
            // Cancel and back act the same: each closes this dialog and reopens the logout dialog
            // through the user-center manager, not the login dialog manager.
            dismiss();
            YingLogic.getInstance().getUserCentDialogManager().showLogoutDialog();
        }else if (id == btn_back.getId()) {
            dismiss();
            YingLogic.getInstance().getUserCentDialogManager().showLogoutDialog();
        }
    }

    /**
     * 注销账号
     */
    private void accountLogout() {
        // The token is read from YingSP at the moment of the click. On failure only the code and
        // message are logged; no toast shows and the dialog stays open, so confirm can be pressed
        // again.
        HashMap<String, String> params = new HashMap<>();
        String token = YingSP.getToken();
        params.put("action", "1");
        params.put("token", token);
        YingContact.accountLogout(params, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                dismiss();
                YingLogic.getInstance().getUserCentDialogManager().showLogoutSubmitSuccessDialog();
            }

            @Override
            public void onFail(int code, String msg) {
                Log.d(TAG, "账号注销失败 " + code + "," + msg);
            }
        });
    }
}
