/*
 * Binds a phone through two server calls: SmsCode.send requests the code, and bind() validates
 * both fields before YingContact.bindPhone. The constructor sets the content view, and onCreate,
 * which the first show runs, wires the buttons. isUserCenter, set before refresh, decides which of
 * the later or close buttons appears and whether a successful bind also calls YingLogic.loginDone.
 * The later button ends login without calling the handler; only close and a successful bind report
 * to it.
 */
package com.lormevan.login.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lormevan.base.constant.SdkParam;
import com.lormevan.base.net.HttpsRequest;
import com.lormevan.base.plugin.PluginResult;
import com.lormevan.base.plugin.interfaces.PluginResultHandler;
import com.lormevan.base.utils.YingSP;
import com.lormevan.login.YingContact;
import com.lormevan.login.YingLogic;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds a phone to the logged-in account by SMS code. During login it can be put off for the day,
 * and binding or putting off ends the login; from the user center it can only be closed. The
 * handler hears 0 on success and 1 when closed.
 */
public class BindPhoneDialog extends YingDialog implements View.OnClickListener {
    private static final String TAG = "Ying-BindPhoneDialog";
    Context context;
    PluginResultHandler pluginResultHandler;
    boolean isUserCenter = false;
    EditText et_phone, et_code;
    Button btn_send_code, btn_bind, btn_later, btn_close;

    public BindPhoneDialog(Context context, PluginResultHandler pluginResultHandler) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.pluginResultHandler = pluginResultHandler;
        // getIdentifier returns 0 when the package has no layout of that name, and the constructor
        // then returns without a content view.
        int layoutId = context.getResources().getIdentifier("prisano_dialog_bind_phone", "layout", context.getPackageName());
        if (layoutId == 0) {
            return;
        }
        View view = View.inflate(context, layoutId, null);
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are looked up here rather than in the constructor, so these fields stay null
        // until the dialog is first shown.
        et_phone = findViewById("prisano_bind_et_phone");
        et_code = findViewById("prisano_bind_et_code");
        btn_send_code = findViewById("prisano_bind_btn_send_code");
        btn_bind = findViewById("prisano_bind_btn_bind");
        btn_later = findViewById("prisano_bind_btn_later");
        btn_close = findViewById("prisano_dialog_btn_close");
        btn_send_code.setOnClickListener(this);
        btn_bind.setOnClickListener(this);
        btn_later.setOnClickListener(this);
        btn_close.setOnClickListener(this);
    }

    public void setUserCenter(boolean userCenter) {
        isUserCenter = userCenter;
    }

    /**
     * Call after show: "later" during login, close in the user center.
     */
    public void refresh() {
        et_code.setText("");
        btn_later.setVisibility(isUserCenter ? View.GONE : View.VISIBLE);
        btn_close.setVisibility(isUserCenter ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_send_code) {
            // SmsCode checks the phone pattern itself, disables the button and counts it down once
            // the code is sent; action "2" marks the code as one for binding.
            SmsCode.send(context, h, SmsCode.ACTION_BIND, et_phone.getText().toString().trim(), btn_send_code);
        } else if (v == btn_bind) {
            bind();
        } else if (v == btn_later) {
            // The prompt stays away for the rest of the day (YingLogic.showBind).
            YingSP.saveCurrentTimeMills(System.currentTimeMillis() + "");
            // Reporting and dismissing come before loginDone, and the handler is not told, so the
            // caller hears nothing from this path.
            YingLogic.getInstance().logReport("ying_btn_bind_later");
            dismiss();
            YingLogic.getInstance().loginDone();
        } else if (v == btn_close) {
            dismiss();
            // Code 1 tells the caller the dialog was closed without a phone being bound.
            pluginResultHandler.onHandlePluginResult(new PluginResult(1, "取消绑定"));
        }
    }

    private void bind() {
        String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        // The phone is checked before the code, so only the first bad field's message is shown and
        // no request is sent.
        if (!phone.matches(SdkParam.Regular_phone)) {
            Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!code.matches(SdkParam.Regular_code)) {
            Toast.makeText(context, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phoneNumber", phone);
        map.put("code", code);
        // The account comes from the stored user id, not from anything typed in this dialog.
        map.put("userID", YingSP.getUserId());
        YingContact.bindPhone(map, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                Log.d(TAG, "bind onSuccess: " + msg);
                try {
                    // A response that is not JSON only prints the error; the success steps below
                    // still run.
                    YingSP.savaUserInfo(new JSONObject((String) data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                YingLogic.getInstance().logReport("ying_bind_phone_suc");
                Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                dismiss();
                pluginResultHandler.onHandlePluginResult(new PluginResult(0, msg));
                // In the user center the handler result is the only outcome; during login a
                // successful bind is followed by loginDone.
                if (!isUserCenter) {
                    YingLogic.getInstance().loginDone();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
