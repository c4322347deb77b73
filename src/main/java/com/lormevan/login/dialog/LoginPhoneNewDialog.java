/*
 * One dialog serves two forms: refresh(type) swaps the visible section, title and switch text, and
 * clickListener routes every tap. accountLogin, register and phoneLogin each check the agreement,
 * validate their fields, report an event, show the progress spinner and send a request whose
 * callback comes from loginCallback. That callback hides the spinner, saves the user and the typed
 * name, then either opens the deletion-cancel dialog or finishes the login. Views exist only after
 * onCreate, which runs on the first show, so refresh must follow show.
 */
package com.lormevan.login.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevan.base.constant.SdkParam;
import com.lormevan.base.net.HttpsRequest;
import com.lormevan.base.utils.YingSP;
import com.lormevan.login.YingContact;
import com.lormevan.login.YingLogic;
import com.lormevan.login.utils.GSUploadUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login form. refresh(TYPE_ACCOUNT) shows name and password (login, registration and the way to
 * the forgotten-password dialog); refresh(TYPE_PHONE) shows phone and SMS code. Every login and
 * registration needs the agreement ticked.
 */
public class LoginPhoneNewDialog extends YingDialog {
    private static final String TAG = "Ying-LoginPhoneNewDialog";
    public static final int TYPE_ACCOUNT = 0;
    public static final int TYPE_PHONE = 2;

    Context context;
    /**
     * Starts as TYPE_PHONE; the switch link only ever toggles between TYPE_ACCOUNT and TYPE_PHONE.
     */
    int type = TYPE_PHONE;
    /**
     * Starts false and changes only through the checkbox listener and the agreement text, which
     * keep it equal to the box.
     */
    boolean isAgreement = false;

    TextView tv_title, tv_switch, tv_forget, agreementTv, termsofserviceTV, privacypolicyTV;
    LinearLayout ll_account, ll_phone;
    EditText et_account, et_passwd, et_phone, et_code;
    Button btn_back, btn_login, btn_register, btn_send_code, btn_phone_login;
    CheckBox checkBox;

    public LoginPhoneNewDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        int layoutId = context.getResources().getIdentifier("prisano_dialog_login_phone_new", "layout", context.getPackageName());
        if (layoutId == 0) {
            return;
        }
        View view = View.inflate(context, layoutId, null);
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title = findViewById("prisano_login_phone_tv_title");
        btn_back = findViewById("prisano_dialog_btn_back");
        ll_account = findViewById("prisano_login_ll_account");
        et_account = findViewById("prisano_login_et_account");
        et_passwd = findViewById("prisano_login_et_passwd");
        tv_forget = findViewById("prisano_login_tv_forget");
        btn_login = findViewById("prisano_login_btn_login");
        btn_register = findViewById("prisano_login_btn_register");
        ll_phone = findViewById("prisano_login_ll_phone");
        et_phone = findViewById("prisano_login_et_phone");
        et_code = findViewById("prisano_login_et_code");
        btn_send_code = findViewById("prisano_login_btn_send_code");
        btn_phone_login = findViewById("prisano_login_btn_phone_login");
        tv_switch = findViewById("prisano_login_tv_switch");
        checkBox = findViewById("prisano_login_agreement_check_box");
        agreementTv = findViewById("prisano_login_agreement_tv");
        termsofserviceTV = findViewById("prisano_registered_termsofservice");
        privacypolicyTV = findViewById("prisano_registered_privacypolicy");
        termsofserviceTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacypolicyTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // One listener serves all ten views and tells them apart by identity in clickListener.
        for (View v : new View[]{btn_back, tv_forget, btn_login, btn_register, btn_send_code, btn_phone_login,
                tv_switch, agreementTv, termsofserviceTV, privacypolicyTV}) {
            v.setOnClickListener(clickListener);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgreement = isChecked;
            }
        });
    }

    /**
     * Call after show: TYPE_ACCOUNT for name and password, TYPE_PHONE for phone and SMS code.
     */
    public void refresh(int type) {
        this.type = type;
        boolean isAccount = type == TYPE_ACCOUNT;
        tv_title.setText(isAccount ? "账号登录" : "手机号登录");
        tv_switch.setText(isAccount ? "验证码登录" : "账号密码登录");
        ll_account.setVisibility(isAccount ? View.VISIBLE : View.GONE);
        ll_phone.setVisibility(isAccount ? View.GONE : View.VISIBLE);
        // Both secret fields are cleared on every refresh, including a switch, while account and
        // phone text stay.
        et_passwd.setText("");
        et_code.setText("");
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClick: ");
            if (v == btn_back) {
                dismiss();
                // Back and forgot both dismiss this dialog first, then open the next one through
                // the login DialogManager.
                YingLogic.getInstance().getDialogManager().showLoginNewDialog();
            } else if (v == tv_switch) {
                // Toggling goes through refresh, so switching also clears the password and code
                // fields.
                refresh(type == TYPE_ACCOUNT ? TYPE_PHONE : TYPE_ACCOUNT);
            } else if (v == tv_forget) {
                dismiss();
                YingLogic.getInstance().getDialogManager().showFixPasswdDialog();
            } else if (v == btn_send_code) {
                // Action "1" requests a login code; SmsCode validates the phone and runs the
                // button countdown.
                SmsCode.send(context, h, SmsCode.ACTION_LOGIN, et_phone.getText().toString().trim(), btn_send_code);
            } else if (v == btn_login) {
                accountLogin();
            } else if (v == btn_register) {
                register();
            } else if (v == btn_phone_login) {
                phoneLogin();
            } else if (v == termsofserviceTV) {
                showWeb("用户协议", "termsofservice.html");
            } else if (v == privacypolicyTV) {
                showWeb("隐私协议", "privacypolicy.html");
            } else if (v == agreementTv) {
                // Tapping the text flips the flag and then the box; setChecked calls the listener
                // only when the state changes, and it writes the same value back.
                isAgreement = !isAgreement;
                checkBox.setChecked(isAgreement);
            }
        }
    };

    private void showWeb(String title, String page) {
        Map<String, String> web = new HashMap<>();
        web.put("title", title);
        // The URL is base url, app id, channel id and page name, with slashes added only after app
        // id and channel id; for the terms link it ends in channelId/termsofservice.html.
        web.put("webUrl", YingSP.getBaseUrl() + YingSP.getAppId() + "/" + YingSP.getChannelId() + "/" + page);
        YingLogic.getInstance().showWeb(web);
    }

    /**
     * Shows the prompt when the box is unticked and returns the flag, so callers simply return on
     * false.
     */
    private boolean checkAgreement() {
        if (!isAgreement) {
            toast("请阅读并勾选页面协议");
        }
        return isAgreement;
    }

    private void toast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * A phone number in the account field logs in by phone and password, anything else by user
     * id and password.
     */
    private void accountLogin() {
        String account = et_account.getText().toString().trim();
        String pwd = et_passwd.getText().toString().trim();
        // The agreement is checked before any field, so an unticked box is reported even when the
        // fields are empty.
        if (!checkAgreement()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // A value matching the phone pattern is treated as a phone even if it would also pass the
        // user-id pattern, because the phone test runs first.
        if (account.matches(SdkParam.Regular_phone)) {
            map.put("type", "1");
            map.put("phoneNumber", account);
        } else if (account.matches(SdkParam.Regular_userID)) {
            map.put("type", "2");
            map.put("userID", account);
        } else {
            toast("请输入正确的账号或手机号");
            return;
        }
        if (!pwd.matches(SdkParam.Regular_passwd)) {
            toast("密码为6-18位字母、数字或_@.");
            return;
        }
        map.put("pwd", pwd);
        YingLogic.getInstance().logReport("ying_btn_account_login");
        YingLogic.getInstance().getDialogManager().showLoadProgressDialog();
        // Both account paths store under "accountsp" with the typed text as name, so a phone typed
        // here is remembered in the account list, not under "phonesp".
        YingContact.login(map, loginCallback("accountsp", account));
    }

    private void register() {
        String account = et_account.getText().toString().trim();
        String pwd = et_passwd.getText().toString().trim();
        if (!checkAgreement()) {
            return;
        }
        // Registration uses its own user-id pattern and always sends type "2", so a phone number
        // registers here only if it passes that pattern.
        if (!account.matches(SdkParam.Regular_userID_Register)) {
            toast("账号为6-18位字母与数字的组合");
            return;
        }
        if (!pwd.matches(SdkParam.Regular_passwd)) {
            toast("密码为6-18位字母、数字或_@.");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("userID", account);
        map.put("pwd", pwd);
        YingLogic.getInstance().logReport("ying_btn_account_register");
        YingLogic.getInstance().getDialogManager().showLoadProgressDialog();
        YingContact.register(map, loginCallback("accountsp", account));
    }

    private void phoneLogin() {
        String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        if (!checkAgreement()) {
            return;
        }
        if (!phone.matches(SdkParam.Regular_phone)) {
            toast("请输入正确的手机号");
            return;
        }
        if (!code.matches(SdkParam.Regular_code)) {
            toast("请输入正确的验证码");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("phoneNumber", phone);
        map.put("code", code);
        YingLogic.getInstance().logReport("ying_btn_code_login");
        YingLogic.getInstance().getDialogManager().showLoadProgressDialog();
        // Phone login stores the typed phone under "phonesp".
        YingContact.login(map, loginCallback("phonesp", phone));
    }

    /**
     * Ends a login or registration like the other login dialogs: the user is saved, a new account
     * is reported, and user_status "10" offers to cancel the pending deletion.
     */
    private HttpsRequest.RequestCallback loginCallback(final String file, final String name) {
        return new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                // The spinner is hidden first, so it goes away even if parsing below fails.
                YingLogic.getInstance().getDialogManager().dissmissLoadProgressDialog();
                try {
                    JSONObject json = new JSONObject((String) data);
                    String user_status = json.optString("user_status");
                    // User info is saved before userID is read; if the response lacks userID,
                    // getString throws, the catch prints it, and this dialog stays open without
                    // the login being finished.
                    YingSP.savaUserInfo(json);
                    String userID = json.getString("userID");
                    // The remembered name is the typed account or phone, not the server's userID.
                    YingLogic.getInstance().saveUserNameSP(file, name, null);
                    dismiss();
                    // Status "10" opens the cancel-deletion dialog instead of calling loginNotify,
                    // so in that case the login is not announced from here.
                    if ("10".equals(user_status)) {
                        YingLogic.getInstance().getDialogManager().showLogoutCancelDialog();
                    } else {
                        // Only a response with isNew "1" reports the registration; id and
                        // accountType must then be present, or the catch skips loginNotify.
                        if ("1".equals(json.optString("isNew"))) {
                            GSUploadUtils.uploadGsRequest(userID);
                            YingContact.adRegister(json.getString("id"), json.getString("accountType"));
                        }
                        YingLogic.getInstance().loginNotify();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                YingLogic.getInstance().getDialogManager().dissmissLoadProgressDialog();
                Log.d(TAG, "onFail: " + code + " " + msg);
                // On failure the form stays open with its inputs, and the server's message is
                // shown for the long duration.
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        };
    }
}
