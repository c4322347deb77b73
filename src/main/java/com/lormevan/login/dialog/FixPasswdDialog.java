/*
 * Resets a password in three steps: SmsCode.send requests a code for the typed phone, updatePwd
 * validates phone, code and new password, and YingContact.updatePwd sends them. Views are bound in
 * onCreate, which runs on the first show, so refresh must come after show. Back and success each
 * dismiss this dialog before opening the next one through YingLogic's login DialogManager, so the
 * two dialogs are not shown together.
 */
package com.lormevan.login.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lormevan.base.constant.SdkParam;
import com.lormevan.base.net.HttpsRequest;
import com.lormevan.login.YingContact;
import com.lormevan.login.YingLogic;

import java.util.HashMap;
import java.util.Map;

/**
 * Forgotten password: a new password is set with an SMS code sent to the account's phone. Success
 * leads to UpdatePwdSuccessDialog; back returns to name and password login.
 */
public class FixPasswdDialog extends YingDialog implements View.OnClickListener {
    private static final String TAG = "Ying-FixPasswdDialog";
    Context context;
    EditText et_phone, et_code, et_passwd;
    Button btn_back, btn_send_code, btn_confirm;

    public FixPasswdDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        // A missing layout gives id 0, and the dialog is then left without content.
        int layoutId = context.getResources().getIdentifier("prisano_dialog_fix_passwd", "layout", context.getPackageName());
        if (layoutId == 0) {
            return;
        }
        View view = View.inflate(context, layoutId, null);
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btn_back = findViewById("prisano_dialog_btn_back");
        et_phone = findViewById("prisano_fix_et_phone");
        et_code = findViewById("prisano_fix_et_code");
        et_passwd = findViewById("prisano_fix_et_passwd");
        btn_send_code = findViewById("prisano_fix_btn_send_code");
        btn_confirm = findViewById("prisano_fix_btn_confirm");
        btn_back.setOnClickListener(this);
        btn_send_code.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    public void refresh() {
        // The phone field is kept, so a returning user can resend without retyping it; only code
        // and password are cleared.
        et_code.setText("");
        et_passwd.setText("");
    }

    @Override
    public void onClick(View v) {
        if (v == btn_back) {
            dismiss();
            // Back opens the login form in name and password mode, the mode that holds the
            // forgotten-password link.
            YingLogic.getInstance().getDialogManager().showLoginPhoneNewDialog(LoginPhoneNewDialog.TYPE_ACCOUNT);
        } else if (v == btn_send_code) {
            // Action "3" asks the server for a password-reset code.
            SmsCode.send(context, h, SmsCode.ACTION_RESET_PWD, et_phone.getText().toString().trim(), btn_send_code);
        } else if (v == btn_confirm) {
            updatePwd();
        }
    }

    private void updatePwd() {
        String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String pwd = et_passwd.getText().toString().trim();
        // The checks run in order phone, code, password and stop at the first failure; for example
        // a bad phone together with a bad code shows only the phone message.
        String error = !phone.matches(SdkParam.Regular_phone) ? "请输入正确的手机号"
                : !code.matches(SdkParam.Regular_code) ? "请输入正确的验证码"
                : !pwd.matches(SdkParam.Regular_passwd) ? "密码为6-18位字母、数字或_@." : null;
        if (error != null) {
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phoneNumber", phone);
        map.put("code", code);
        // The password is sent as typed after trimming; this dialog has no repeat field to compare
        // it with.
        map.put("pwd", pwd);
        YingContact.updatePwd(map, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                YingLogic.getInstance().logReport("ying_update_pwd_suc");
                dismiss();
                YingLogic.getInstance().getDialogManager().showUpdatePwdSuccessDialog();
            }

            @Override
            public void onFail(int code, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
