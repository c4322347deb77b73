/*
 * Shows the login method chooser, with guest, account and phone buttons, terms-of-service and
 * privacy-policy links, and an agreement checkbox. Each login button first requires the agreement
 * to be accepted and reports a click event. It then hands off to guest login or to the
 * phone/account dialog and closes this one. onCreate binds all views by resource name and hides
 * the account or guest button when the stored flags disable that method.
 */
package com.lormevan.login.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevan.base.log.YLog;
import com.lormevan.base.utils.NetWorkUtil;
import com.lormevan.base.utils.YingSP;
import com.lormevan.login.YingLogic;

import java.util.HashMap;
import java.util.Map;

public class LoginDialog extends YingDialog {

    private static final String TAG = "Ying-LoginDialog";
    Context context;
    LinearLayout button_guest;
    LinearLayout button_ying;
    LinearLayout button_phone;
    private TextView agreementTv;
    /**
     * Mirrors the checkbox; both the checkbox listener and the agreement text write it, and every
     * login button reads it before acting.
     */
    boolean isAgreement = false;

    TextView termsofserviceTV;
    TextView privacypolicyTV;
    CheckBox checkBox;

    public LoginDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        int layoutId = context.getResources().getIdentifier("prisano_dialog_login", "layout", context.getPackageName());
        if (layoutId == 0) {
            return;
        }
        View view = View.inflate(context, layoutId, null);

        setContentView(view);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses directly; false is returned for every key and the base dialog's own key
        // handling is never called from here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dismiss();
                return false;

            default:
                break;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        button_guest = findViewById("prisano_login_btn_guest");
        button_guest.setOnClickListener(clickListener);

        button_ying = findViewById("prisano_login_btn_ying");
        button_ying.setOnClickListener(clickListener);

        button_phone = findViewById("prisano_login_btn_phone");
        button_phone.setOnClickListener(clickListener);

        checkBox = findViewById("prisano_login_agreement_check_box");
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgreement = isChecked;
            }
        });

        termsofserviceTV = findViewById("prisano_registered_termsofservice");
        termsofserviceTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        termsofserviceTV.getPaint().setAntiAlias(true);
        termsofserviceTV.setOnClickListener(clickListener);
        privacypolicyTV = findViewById("prisano_registered_privacypolicy");
        privacypolicyTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacypolicyTV.getPaint().setAntiAlias(true);
        privacypolicyTV.setOnClickListener(clickListener);

        agreementTv = findViewById("prisano_login_agreement_tv");
        agreementTv.setOnClickListener(clickListener);

        // A hidden button is also made unclickable; the phone button is always shown.
        if (!YingSP.getEnableUsernameLogin()) {
            button_ying.setVisibility(View.GONE);
            button_ying.setClickable(false);
        }

        if (!YingSP.getEnableGuestQuickLogin()) {
            button_guest.setVisibility(View.GONE);
            button_guest.setClickable(false);
        }

        ImageView acingame_bg = findViewById("prisano_ic_ying_bg");

        // The background image is shown only when YingLogic reports the acingame base; otherwise
        // it is removed from the layout.
        if (YingLogic.getInstance().isAcingameBase()) {
            acingame_bg.setVisibility(View.VISIBLE);

        }else {
            acingame_bg.setVisibility(View.GONE);
        }

    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(final View v) {
            Log.d(TAG, "onClick: ");
            if (v == button_guest) {
                // Agreement is checked before the click report, so a refused click is not
                // reported; the network check comes after it and exists only on the guest path.
                if (!isAgreement) {
                    Toast.makeText(context, "请阅读并勾选页面协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                YingLogic.getInstance().logReport("ying_btn_guest");
                if (!NetWorkUtil.isNetworkAvailable(context)) {
                    Toast.makeText(context, "当前暂无网络连接", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With login(false), a failed guest login only shows a toast and does not call
                // loginFail, and this dialog closes at once rather than waiting for the
                // asynchronous result.
                GuestLogin.getInstance(context).login(false);
                dismiss();
            } else if (v == button_ying) {
                YLog.d(TAG, "button_ying");
                if (!isAgreement) {
                    Toast.makeText(context, "请阅读并勾选页面协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                YingLogic.getInstance().logReport("ying_btn_account");

                // The account and phone buttons open the same dialog with different types, the
                // account form here and the phone form below.
                YingLogic.getInstance().getDialogManager().showLoginPhoneNewDialog(LoginPhoneNewDialog.TYPE_ACCOUNT);
                dismiss();
            } else if (v == termsofserviceTV) {
                // The links need no agreement and leave the dialog open. The page URL is the base
                // URL, app id, channel id and file name joined by concatenation; for example, base
                // "B", app id "7" and channel "2" give "B7/2/termsofservice.html".
                Map map = new HashMap<>();
                map.put("title", "用户协议");
                map.put("webUrl", YingSP.getBaseUrl() + YingSP.getAppId() + "/" + YingSP.getChannelId() + "/" + "termsofservice.html");
                YingLogic.getInstance().showWeb(map);

            } else if (v == privacypolicyTV) {
                // Built the same way as the terms link, ending in privacypolicy.html.
                Map map = new HashMap<>();
                map.put("title", "隐私协议");
                map.put("webUrl", YingSP.getBaseUrl() + YingSP.getAppId() + "/" + YingSP.getChannelId() + "/" + "privacypolicy.html");
                YingLogic.getInstance().showWeb(map);

            } else if (v == button_phone) {
                YLog.d(TAG, "button_phone");
                if (!isAgreement) {
                    Toast.makeText(context, "请阅读并勾选页面协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                YingLogic.getInstance().logReport("ying_btn_code");
                YingLogic.getInstance().getDialogManager().showLoginPhoneNewDialog(LoginPhoneNewDialog.TYPE_PHONE);
                dismiss();
            } else if (v == agreementTv) {
                // setChecked with the toggled value fires the checkbox listener, which writes the
                // same value back, so the flag and the checkbox stay in step.
                isAgreement = !isAgreement;
                Log.d(TAG, "onClick agreementTv : " + isAgreement);
                checkBox.setChecked(isAgreement);
            }
        }
    };

}
