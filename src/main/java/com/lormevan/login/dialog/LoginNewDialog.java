/*
 * Shows the entry login dialog and sends each tap down one login path: guest login, the account or
 * phone-code dialog, a one-tap auth token login, or a Tap login, plus links to the terms and
 * privacy pages. onCreate binds every view to the single clickListener and uses switches stored in
 * YingSP to choose which buttons show. The guest, account and phone/code paths need isAgreement,
 * which the check box and agreementTv keep in step. The auth and Tap paths get their payload from
 * a plugin callback and send it to YingContact.login. On success they save the user info, then
 * open the logout-cancel dialog or call loginNotify.
 */
package com.lormevan.login.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevan.base.log.YLog;
import com.lormevan.base.net.HttpsRequest;
import com.lormevan.base.plugin.PluginResult;
import com.lormevan.base.plugin.interfaces.PluginResultHandler;
import com.lormevan.base.utils.NetWorkUtil;
import com.lormevan.base.utils.YingSP;
import com.lormevan.login.YingContact;
import com.lormevan.login.YingLogic;
import com.lormevan.login.utils.GSUploadUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginNewDialog extends YingDialog {
    private static final String TAG = "Ying-LoginDialog";


    Button button_auth;
    LinearLayout button_guest;

    LinearLayout button_ying;
    LinearLayout button_phone;
    TextView termsofserviceTV, privacypolicyTV;
    CheckBox checkBox;

    /**
     * Agreement state read by the guest, account and phone/code paths. It starts false for each
     * new instance, so the box or the agreement text must be tapped before those paths go on.
     */
    boolean isAgreement = false;
    private TextView agreementTv;


    ImageView imgTap;
    LinearLayout rlSelect;
    LinearLayout rlOthers;
    Button button_code;


    /**
     * Used for toasts, network checks and guest login, including inside login callbacks that can
     * run after this dialog has been dismissed.
     */
    Context context;

    public LoginNewDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;

        // getIdentifier returns 0 when no layout of that name exists in the app package; in that
        // case the constructor returns without setting a content view.
        int layoutId = context.getResources().getIdentifier("prisano_dialog_login_new", "layout", context.getPackageName());
        if (layoutId == 0)
            return;
        View view = View.inflate(context, layoutId, null);
        setContentView(view);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Each view is found by its resource name string and given the shared clickListener, which
        // tells the views apart by reference.
        button_auth = findViewById("prisano_login_btn_auth");
        button_auth.setOnClickListener(clickListener);
        button_guest = findViewById("prisano_login_btn_guest");
        button_guest.setOnClickListener(clickListener);
        button_ying = findViewById("prisano_login_btn_ying");
        button_ying.setOnClickListener(clickListener);
        button_phone = findViewById("prisano_login_btn_phone");
        button_phone.setOnClickListener(clickListener);

        termsofserviceTV = findViewById("prisano_registered_termsofservice");
        termsofserviceTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        termsofserviceTV.getPaint().setAntiAlias(true);//抗锯齿
        termsofserviceTV.setOnClickListener(clickListener);
        privacypolicyTV = findViewById("prisano_registered_privacypolicy");
        privacypolicyTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        privacypolicyTV.getPaint().setAntiAlias(true);//抗锯齿
        privacypolicyTV.setOnClickListener(clickListener);

        agreementTv = findViewById("prisano_login_agreement_tv");
        agreementTv.setOnClickListener(clickListener);

        imgTap = findViewById("prisano_login_img_tap");
        imgTap.setOnClickListener(clickListener);

        rlSelect = findViewById("prisano_login_rl_Select");
        rlOthers = findViewById("prisano_login_rl_others");
        button_code = findViewById("prisano_login_btn_code");
        button_code.setOnClickListener(clickListener);
        //TapTap登录开关
        if (YingSP.getEnableTapLogin()) {
            // The Tap switch shows exactly one of the two: when on, the Tap image shows and the
            // auth button is hidden; when off, the reverse.
            button_auth.setVisibility(View.GONE);
            imgTap.setVisibility(View.VISIBLE);
        } else {
            button_auth.setVisibility(View.VISIBLE);
            imgTap.setVisibility(View.GONE);
        }
        //隐私政策
        checkBox = findViewById("prisano_login_agreement_check_box");
        // Keeps isAgreement in step with the box. Toggles made through agreementTv pass through here
        // again with the same value.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isAgreement = b;
            }
        });

        //Ying账号登录
        if (!YingSP.getEnableUsernameLogin()) {
            // With username login off, the account button is made unclickable as well as hidden.
            button_ying.setVisibility(View.GONE);
            button_ying.setClickable(false);
        }
        if (!YingSP.getEnableGuestQuickLogin()) {
            // With guest login off, the guest row, rlOthers and rlSelect are hidden and the single
            // code button shows instead. That button leads to the same phone-code dialog as
            // button_phone. With guest login on, it is the other way round.
            button_guest.setVisibility(View.GONE);
            button_guest.setClickable(false);
            button_code.setVisibility(View.VISIBLE);
            rlOthers.setVisibility(View.GONE);
            rlSelect.setVisibility(View.GONE);
        } else {
            button_code.setVisibility(View.GONE);
            rlOthers.setVisibility(View.VISIBLE);
            rlSelect.setVisibility(View.VISIBLE);
        }

        ImageView acingame_bg = findViewById("prisano_ic_ying_bg");
        // The background image shows only when YingLogic reports the acingame base. Each logout
        // dialog repeats the same check.
        if (YingLogic.getInstance().isAcingameBase()) {
            acingame_bg.setVisibility(View.VISIBLE);
        } else {
            acingame_bg.setVisibility(View.GONE);
        }
    }

    /**
     * One listener for every clickable view. It matches the clicked view against the fields set in
     * onCreate, and a view that matches none of them does nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Log.d(TAG, "onClick: ");
            if (view == button_guest) {

                // The agreement check comes before the log report, so an unticked box sends no
                // report. The network check comes after the report, so an offline tap is still
                // reported.
                if(!isAgreement){
                    Toast.makeText(context, "请阅读并勾选页面协议", Toast.LENGTH_SHORT).show();
                    return;
                }

                YingLogic.getInstance().logReport("ying_btn_auth_guest");


                if (!NetWorkUtil.isNetworkAvailable(context)) {
                    Toast.makeText(context, "当前暂无网络连接", Toast.LENGTH_SHORT).show();
                    return;
                }
                //游客登录
                GuestLogin.getInstance(context).login(false);

            } else if (view == button_ying) {
                YLog.d(TAG, "button_ying");
                if(!isAgreement){
                    Toast.makeText(context, "请阅读并勾选页面协议", Toast.LENGTH_SHORT).show();
                    return;
                }

                YingLogic.getInstance().logReport("ying_btn_auth_account");
                // The account and phone/code paths differ only in the report key and the TYPE
                // passed to the phone dialog. This dialog is dismissed only after the next one has
                // been requested.
                YingLogic.getInstance().getDialogManager().showLoginPhoneNewDialog(LoginPhoneNewDialog.TYPE_ACCOUNT);
                dismiss();

            } else if (view == button_phone || view == button_code) {
                YLog.d(TAG, "button_phone");
                if(!isAgreement){
                    Toast.makeText(context, "请阅读并勾选页面协议", Toast.LENGTH_SHORT).show();
                    return;
                }

                YingLogic.getInstance().logReport("ying_btn_auth_code");
                YingLogic.getInstance().getDialogManager().showLoginPhoneNewDialog(LoginPhoneNewDialog.TYPE_PHONE);
                dismiss();

            } else if (view == termsofserviceTV) {
                Map<String, String> web = new HashMap<>();

                web.put("title", "用户协议");
                // The URL is joined by plain concatenation: base B, app id A and channel C give B
                // + A + "/" + C + "/termsofservice.html". No separator is added after B. The terms
                // and privacy links open without any agreement or network check.
                web.put("webUrl", YingSP.getBaseUrl() + YingSP.getAppId() + "/" + YingSP.getChannelId() + "/" + "termsofservice.html");
                YingLogic.getInstance().showWeb(web);

            } else if (view == privacypolicyTV) {
                Map<String, String> web = new HashMap<>();
                web.put("title", "隐私协议");
                web.put("webUrl", YingSP.getBaseUrl() + YingSP.getAppId() + "/" + YingSP.getChannelId() + "/" + "privacypolicy.html");
                YingLogic.getInstance().showWeb(web);

            } else if (view == button_auth) {
                // The auth tap is reported before the network check, so it is logged even when the
                // check then stops it. This path does not read isAgreement.
                YingLogic.getInstance().logReport("ying_btn_auth");
                if (!NetWorkUtil.isNetworkAvailable(context)) {
                    Toast.makeText(context, "当前网络异常，请您打开手机网络数据", Toast.LENGTH_SHORT).show();
                    return;
                }


                YLog.d(TAG, "button_auth");
                // Dismissed before the auth callback. On an auth or login failure keyAuthLogin shows
                // the login dialog again through the dialog manager.
                dismiss();
                keyAuthLogin();

            } else if (view == imgTap) {
                // The Tap path runs with no agreement or network check here; the request and its
                // failures are handled inside tapLogin.
                tapLogin();
            } else if (view == agreementTv) {
                // Tapping the agreement text flips the state and pushes it to the box, so the text
                // and the box toggle one shared value.
                isAgreement = !isAgreement;
                Log.d(TAG, "onClick agreementTv : "+isAgreement);
                checkBox.setChecked(isAgreement);
            }
        }
    };

    /**
     * Tap login. Only code 0 carries the payload; a cancel or failure leaves this dialog as it is.
     * The dialog stays open during the request.
     */
    private void tapLogin() {
        YingContact.getTapLogin(new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult result) {
                int code = result.getCode();
                String tapLoginJson = (String) result.getmRawMessage();
                // 返回内容含macKey，不写入日志
                Log.d(TAG, "tapLogin onHandlePluginResult: " + code);
                if (code != 0) {
                    return;
                }
                try {
                    // optString returns an empty string for a missing key. A payload without kid,
                    // macKey or openId therefore still sends the login with those fields empty;
                    // only unparsable JSON reaches the catch.
                    JSONObject jsonObject = new JSONObject(tapLoginJson);

                    String kid = jsonObject.optString("kid");
                    String macKey = jsonObject.optString("macKey");
                    String openId = jsonObject.optString("openId");
                    //调用登录接口
                    Map<String, String> map = new HashMap<>();
                    // The login body is type "4" plus the three Tap fields, all sent as strings.
                    map.put("type", "4");
                    map.put("kid", kid);
                    map.put("macKey", macKey);
                    map.put("openId", openId);
                    //接口请求过程中，展示loading页面
                    YingLogic.getInstance().getDialogManager().showLoadProgressDialog();
                    YingContact.login(map, new HttpsRequest.RequestCallback() {
                        @Override
                        public void onSuccess(String msg, Object data) {
                            Log.d(TAG, "onSuccess msg: "+msg);
                            Log.d(TAG, "onSuccess data: "+data);
                            try {
                                // data is cast to String and parsed. The user info is saved and
                                // the success report sent before userID is read, so both happen
                                // even if a later getString throws.
                                JSONObject resultObject = new JSONObject((String) data);
                                String user_status = resultObject.optString("user_status");
                                YingSP.savaUserInfo(resultObject);
                                YLog.d(TAG, "pkeyAuthLogin server back: " + resultObject.toString());
                                //登录上报
                                YingLogic.getInstance().logReport("ying_btn_auth_suc");
                                // The progress dialog is closed once the info is saved and before
                                // either branch dismisses this dialog.
                                YingLogic.getInstance().getDialogManager().dissmissLoadProgressDialog();
                                // getString throws when userID is missing. The catch below then
                                // only prints the trace, so this dialog stays open and loginNotify
                                // is not called.
                                String userID = resultObject.getString("userID");
                                // This branch skips loginNotify and the new-user reports and hands
                                // over to the manager's logout-cancel dialog.
                                if ("10".equals(user_status)) { // 注销状态，需取消注销，或者重新登录
                                    dismiss();
                                    YingLogic.getInstance().getDialogManager().showLogoutCancelDialog();
                                } else {
                                    //新用户注册上报
                                    if (resultObject.has("isNew") && "1".equals(resultObject.getString("isNew"))) {

                                        GSUploadUtils.uploadGsRequest(userID);
                                        YingContact.adRegister(resultObject.getString("id"), resultObject.getString("accountType"));
                                    }
                                    dismiss();
                                    YingLogic.getInstance().loginNotify();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFail(int code, String msg) {
                            //关闭loading页面
                            YingLogic.getInstance().getDialogManager().dissmissLoadProgressDialog();
                            Log.d(TAG, "authLogin onFail: "+msg);
                            // Only the progress dialog closes. On the Tap path this dialog was
                            // never dismissed, so the user can try again from it.
                            Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
                        }
                    });



                } catch (JSONException e) {
                    // An unparsable Tap payload is rethrown as an unchecked exception from inside
                    // the plugin callback.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    // 授权登录
    private void keyAuthLogin() {
        Log.d(TAG, "keyAuthLogin: ");
        // The auth plugin reports by code. 0 carries the token and starts the login. 1 only
        // reopens the login dialog. Any other code reopens it and also toasts the plugin message.
        YingContact.getAuthLogin(new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult result) {
                int code = result.getCode();
                String msg = (String) result.getmRawMessage();
                Log.d(TAG, "onHandlePluginResult: " + code);
                if (code == 0) {
                    // With the cast above, the token is the same String as msg. The body is type
                    // "1", phoneType "2" and that token.
                    String token = result.getmRawMessage().toString();
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "1");
                    map.put("phoneType", "2");
                    map.put("phoneToken", token);

                    //接口请求过程中，展示loading页面
                    YingLogic.getInstance().getDialogManager().showLoadProgressDialog();
                    // Success handling matches tapLogin; change both together. On failure this
                    // dialog, dismissed before the auth, is shown again.
                    YingContact.login(map, new HttpsRequest.RequestCallback() {
                        @Override
                        public void onSuccess(String msg, Object data) {
                            Log.d(TAG, "onSuccess msg: "+msg);
                            Log.d(TAG, "onSuccess data: "+data);
                            try {
                                JSONObject resultObject = new JSONObject((String) data);
                                String user_status = resultObject.optString("user_status");
                                YingSP.savaUserInfo(resultObject);
                                YLog.d(TAG, "pkeyAuthLogin server back: " + resultObject.toString());
                                //登录上报
                                YingLogic.getInstance().logReport("ying_btn_auth_suc");
                                YingLogic.getInstance().getDialogManager().dissmissLoadProgressDialog();
                                String userID = resultObject.getString("userID");
                                if ("10".equals(user_status)) { // 注销状态，需取消注销，或者重新登录
                                    dismiss();
                                    YingLogic.getInstance().getDialogManager().showLogoutCancelDialog();
                                } else {
                                    //新用户注册上报
                                    if (resultObject.has("isNew") && "1".equals(resultObject.getString("isNew"))) {

                                        GSUploadUtils.uploadGsRequest(userID);
                                        YingContact.adRegister(resultObject.getString("id"), resultObject.getString("accountType"));
                                    }
                                    dismiss();
                                    YingLogic.getInstance().loginNotify();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFail(int code, String msg) {
                            //关闭loading页面
                            YingLogic.getInstance().getDialogManager().dissmissLoadProgressDialog();
                            Log.d(TAG, "authLogin onFail: "+msg);
                            Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
                            // This dialog was dismissed before the auth, so it is shown again.
                            YingLogic.getInstance().getDialogManager().showLoginNewDialog();
                        }
                    });


                } else if (code == 1) {
                    //授权失败，重新打开登录弹窗
                    YingLogic.getInstance().getDialogManager().showLoginNewDialog();

                } else {
                    // Because this dialog was dismissed before the auth call, every non-zero code
                    // must show a login dialog again; only this branch adds a toast.
                    YingLogic.getInstance().getDialogManager().showLoginNewDialog();
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses the dialog. Every key, back included, returns false without calling the
        // superclass, so this method never reports a key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return false;
    }
}
