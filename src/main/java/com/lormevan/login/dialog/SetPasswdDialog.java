/*
 * One dialog serves two server calls: show reads YingSP.getHasPwd and lays out the form, submit
 * validates and picks YingContact.changePwd or setPwd, and success sets the stored flag so the
 * next showing asks for the old password. Views are bound in onCreate, which the first show runs,
 * so show calls super first.
 */
package com.lormevan.login.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevan.base.constant.SdkParam;
import com.lormevan.base.net.HttpsRequest;
import com.lormevan.base.plugin.PluginResult;
import com.lormevan.base.plugin.interfaces.PluginResultHandler;
import com.lormevan.base.utils.YingSP;
import com.lormevan.login.YingContact;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets a password on an account that has none, or changes it (old password asked) on one that
 * has. The handler hears 0 with the server's message on success and 1 when closed.
 */
public class SetPasswdDialog extends YingDialog implements View.OnClickListener {
    private static final String TAG = "Ying-SetPasswdDialog";
    Context context;
    PluginResultHandler pluginResultHandler;
    /**
     * Read fresh on every show, so submit uses the same state the form was laid out for.
     */
    boolean hasPwd;
    TextView tv_title;
    EditText et_old, et_new, et_re;
    Button btn_confirm, btn_close;

    public SetPasswdDialog(Context context, PluginResultHandler pluginResultHandler) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.pluginResultHandler = pluginResultHandler;
        int layoutId = context.getResources().getIdentifier("prisano_dialog_set_passwd", "layout", context.getPackageName());
        if (layoutId == 0) {
            return;
        }
        View view = View.inflate(context, layoutId, null);
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title = findViewById("prisano_setpwd_tv_title");
        et_old = findViewById("prisano_setpwd_et_old");
        et_new = findViewById("prisano_setpwd_et_new");
        et_re = findViewById("prisano_setpwd_et_re");
        btn_confirm = findViewById("prisano_setpwd_btn_confirm");
        btn_close = findViewById("prisano_dialog_btn_close");
        btn_confirm.setOnClickListener(this);
        btn_close.setOnClickListener(this);
    }

    /**
     * Each showing asks for the old password only when the account has one.
     */
    @Override
    public void show() {
        // super.show() must run first: on the first showing it triggers onCreate, which binds the
        // views used below.
        super.show();
        hasPwd = YingSP.getHasPwd();
        tv_title.setText(hasPwd ? "修改密码" : "设置密码");
        et_old.setVisibility(hasPwd ? View.VISIBLE : View.GONE);
        et_old.setText("");
        et_new.setText("");
        et_re.setText("");
    }

    @Override
    public void onClick(View v) {
        if (v == btn_confirm) {
            submit();
        } else if (v == btn_close) {
            dismiss();
            pluginResultHandler.onHandlePluginResult(new PluginResult(1, "取消"));
        }
    }

    private void submit() {
        String oldPwd = et_old.getText().toString().trim();
        String pwd = et_new.getText().toString().trim();
        String rePwd = et_re.getText().toString().trim();
        // The checks run in order and stop at the first failure: a missing old password (only when
        // one exists), then the new password's pattern, then the repeat; the old password is only
        // checked for being non-empty.
        String error = hasPwd && oldPwd.isEmpty() ? "请输入原密码"
                : !pwd.matches(SdkParam.Regular_passwd) ? "密码为6-18位字母、数字或_@."
                : !pwd.equals(rePwd) ? "两次输入的密码不一致" : null;
        if (error != null) {
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Both the new password and its repeat go to the server, although they were already
        // compared here.
        map.put("password", pwd);
        map.put("repassword", rePwd);
        HttpsRequest.RequestCallback callback = new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                // Recording hasPwd as true makes the next show switch to change mode with the
                // old-password field.
                YingSP.saveHasPwd(true);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                dismiss();
                // The handler hears 0 only after dismissal; a failure keeps the dialog open and
                // tells the handler nothing.
                pluginResultHandler.onHandlePluginResult(new PluginResult(0, msg));
            }

            @Override
            public void onFail(int code, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        };
        // oldPassword is added only on the change path; setting a first password sends just the
        // two new fields.
        if (hasPwd) {
            map.put("oldPassword", oldPwd);
            YingContact.changePwd(map, callback);
        } else {
            YingContact.setPwd(map, callback);
        }
    }
}
