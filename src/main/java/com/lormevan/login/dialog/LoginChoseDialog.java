/*
 * Shows a brief top-anchored banner naming the account about to be used, with a button to switch
 * accounts, and also runs automatic login with saved credentials. refresh fills the account line
 * from the stored login type and schedules dismissal after 2.5 seconds. The switch button
 * dismisses at once and logs out. loginAutomatic sends the stored type, user id, token and, for
 * phone logins, the phone number, then either finishes login or falls back to the login view.
 * Views are looked up by resource name through the findViewById override.
 */
package com.lormevan.login.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevan.base.log.YLog;
import com.lormevan.base.net.HttpsRequest;
import com.lormevan.base.utils.YingSP;
import com.lormevan.login.YingContact;
import com.lormevan.login.YingLogic;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginChoseDialog extends YingDialog {

    public static String TAG = "ying-dismissLoginChoseDialog";
    View view;
    Context context;

    Button btn_change;
    TextView prisano_login_textview_accountname;
    /**
     * Set by the switch button and reset by refresh; the delayed dismissal reads it only to decide
     * whether to log.
     */
    boolean isSwitch = false;

    public LoginChoseDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        int layoutId = context.getResources().getIdentifier("prisano_game_login_chose_dialog", "layout", context.getPackageName());
        if (layoutId == 0) {
            return;
        }
        view = View.inflate(context, layoutId, null);

        setContentView(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YLog.d("TAG", "onCreate");

        prisano_login_textview_accountname = (TextView) findViewById("prisano_login_textview_accountname");

        btn_change = (Button) findViewById("prisano_dialog_ying_btn_changetype");
        btn_change.setOnClickListener(clickListener);

    }

    public void refresh() {
        isSwitch = false;

        YingContact.adLogin(YingSP.getSubmitId());//广告上报
        Log.d(TAG, "YingSP.getSubmitId()" + YingSP.getSubmitId());
        String topshowaccount;
        String str = YingSP.getLoginType();
        int type;
        // An empty or missing login type maps to -1, which leaves the account text unchanged; a
        // non-numeric stored value makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(str)) {
            type = Integer.parseInt(str);
        } else {
            type = -1;
        }
        // Type 1 shows the phone number; types 2 and 3 both show the user id, labelled as account
        // or as guest.
        switch (type) {
            case 1:
                topshowaccount = YingSP.getPhoneNumber();
                prisano_login_textview_accountname.setText("手机:" + topshowaccount);
                break;
            case 2:
                topshowaccount = YingSP.getUserId();
                prisano_login_textview_accountname.setText("账号:" + topshowaccount);
                break;
            case 3:
                topshowaccount = YingSP.getUserId();
                prisano_login_textview_accountname.setText("游客 : " + topshowaccount);
                break;
            default:
                break;
        }
        delay_operation(2500);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(final View v) {
            if (v == btn_change) {
                // The pending 2.5-second timer still fires later and calls dismiss again, but with
                // isSwitch now true it skips its log.
                dismiss();
                isSwitch = true;
                YingLogic.getInstance().logout(false);//登出操作
            }
        }
    };

    public void delay_operation(long delay) {
        // The Handler binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the dialog's main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                LoginChoseDialog.this.dismiss();
                if (!isSwitch)
                    Log.d(TAG, "aaaa");

            }
        }, delay);
    }


    public void loginAutomatic() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Integer.valueOf needs a numeric stored login type; null or empty throws
        // NumberFormatException before any request is sent. Types below 1 mean no saved login and
        // open the login view instead.
        int type = Integer.valueOf(YingSP.getLoginType());
        String phoneStr = YingSP.getPhoneNumber();
        String userid = YingSP.getUserId();
        String token = YingSP.getToken();
        Log.d(TAG, "type:" + type);
        Log.d(TAG, "phoneStr===" + phoneStr);
        if (type < 1) {//没有登录过
            YingLogic.getInstance().showLoginView();
            return;
        }
        // For type 1 phoneStr must be non-null, since equals is called on it; an empty number
        // leaves phoneNumber out of the request.
        if (type == 1 && !phoneStr.equals("")) {
            hashMap.put("phoneNumber", phoneStr);
        }
        hashMap.put("type", "" + type);
        hashMap.put("userID", userid);
        hashMap.put("token", token);

        YingContact.autoLogin(hashMap, new HttpsRequest.RequestCallback() {

            @Override
            public void onSuccess(String msg, Object data) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject((String) data);
                    String user_status = jsonObject.optString("user_status");
                    String userID = jsonObject.getString("userID");
                    // A missing userID field throws here, before dismiss, so the exception is only
                    // printed and neither loginNotify nor the cancel dialog runs.
                    YingSP.saveUserID(userID);
                    YingSP.savaUserInfo(jsonObject);
                    dismiss();

                    if ("10".equals(user_status)) {
                        YingLogic.getInstance().getDialogManager().showLogoutCancelDialog();
                    } else {
                        YingLogic.getInstance().loginNotify();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(final int code, final String msg) {
                // Known codes map to specific toasts; for example, 112 gives the expired-login
                // message and 120 the missing-account one, while any other code, such as 113,
                // falls to the generic check-your-account message.
                if (code == 111) {
                    Toast.makeText(context, "登录失败，用户名或密码错误", Toast.LENGTH_SHORT).show();
                } else if (code == 112) {
                    Toast.makeText(context, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show();
                } else if (code == 114) {
                    Toast.makeText(context, "登录失败，手机号不存在", Toast.LENGTH_SHORT).show();
                } else if (code == 116) {
                    Toast.makeText(context, "登录失败，稍后再登录", Toast.LENGTH_SHORT).show();
                } else if (code == 117) {
                    Toast.makeText(context, "登录失败，帐号非法不符合规则", Toast.LENGTH_SHORT).show();
                } else if (code == 118) {
                    Toast.makeText(context, "登录失败，签名错误", Toast.LENGTH_SHORT).show();
                } else if (code == 120) {
                    Toast.makeText(context, "登录失败，帐号不存在", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "登录失败，请检查账号密码", Toast.LENGTH_SHORT).show();
                }
                YingLogic.getInstance().showLoginView();//切换账号失败，回到登录界面
            }
        });

    }

    @Override
    public View findViewById(String id) {
        // Resolves the string as an id resource name in the app package, then does the normal int
        // lookup.
        return super.findViewById(getContext().getResources().getIdentifier(id, "id", getContext().getPackageName()));
    }

    public void onshow() {
        // Sets up the window before show(): transparent background, top gravity, and enter and
        // exit animations from the style resource looked up by name.
        Window window = this.getWindow();//获得window
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.TOP);//偏移
        int layoutId = context.getResources().getIdentifier("prisano_style", "style", context.getPackageName());
        window.setWindowAnimations(layoutId);// 设置dialog进入和退出时候使用的动画
        show();
    }
}
