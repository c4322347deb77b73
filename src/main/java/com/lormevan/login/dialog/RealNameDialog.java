/*
 * Validates name, then id number, and sends them with YingContact.realName; success stores the
 * real-name flag in YingSP before closing. isUserCenter, set before refresh, picks the
 * DialogManager for the tips dialog, shows or hides the close button, and decides whether success
 * goes on to YingLogic.showBind. Views come from onCreate, which runs on the first show, so
 * refresh must follow show.
 */
package com.lormevan.login.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevan.base.DialogManager;
import com.lormevan.base.constant.SdkParam;
import com.lormevan.base.net.HttpsRequest;
import com.lormevan.base.utils.YingSP;
import com.lormevan.login.YingContact;
import com.lormevan.login.YingLogic;

import java.util.HashMap;
import java.util.Map;

/**
 * Real-name check: name and id number, checked with SdkParam's patterns, then sent to the server.
 * During login it can't be closed and success goes on to the bind prompt; in the user center it
 * can be closed and success just closes it.
 */
public class RealNameDialog extends YingDialog implements View.OnClickListener {
    private static final String TAG = "Ying-RealNameDialog";
    Context context;
    boolean isUserCenter = false;
    EditText et_name, et_idcard;
    Button btn_submit, btn_close;
    TextView tv_tips;

    public RealNameDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        // getIdentifier gives 0 for a missing layout, and the dialog is then left without content.
        int layoutId = context.getResources().getIdentifier("prisano_dialog_real_name", "layout", context.getPackageName());
        if (layoutId == 0) {
            return;
        }
        View view = View.inflate(context, layoutId, null);
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        et_name = findViewById("prisano_realname_et_name");
        et_idcard = findViewById("prisano_realname_et_idcard");
        btn_submit = findViewById("prisano_realname_btn_submit");
        btn_close = findViewById("prisano_dialog_btn_close");
        tv_tips = findViewById("prisano_realname_tv_tips");
        btn_submit.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        tv_tips.setOnClickListener(this);
    }

    public void setUserCenter(boolean userCenter) {
        isUserCenter = userCenter;
    }

    public void refresh() {
        et_name.setText("");
        et_idcard.setText("");
        // Hiding close during login leaves submit as the only button here that dismisses the
        // dialog.
        btn_close.setVisibility(isUserCenter ? View.VISIBLE : View.GONE);
    }

    private DialogManager dialogManager() {
        // UserCenterActivity installs its own manager, so tips opened from the user center use
        // that one and tips opened during login use the login manager.
        return isUserCenter ? YingLogic.getInstance().getUserCentDialogManager() : YingLogic.getInstance().getDialogManager();
    }

    @Override
    public void onClick(View v) {
        if (v == btn_submit) {
            submit();
        } else if (v == btn_close) {
            // Closing reports nothing; this dialog holds no result handler.
            dismiss();
        } else if (v == tv_tips) {
            dialogManager().showRealNameTipsDialog();
        }
    }

    private void submit() {
        String name = et_name.getText().toString().trim();
        String idCard = et_idcard.getText().toString().trim();
        // The name is checked first; a bad name stops here before the id number is looked at.
        if (!name.matches(SdkParam.ID_CARD_NAME)) {
            Toast.makeText(context, "请输入正确的姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!idCard.matches(SdkParam.ID_CARD_NUMBER)) {
            Toast.makeText(context, "请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("realName", name);
        map.put("idCardNo", idCard);
        YingContact.realName(map, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                // The flag is saved first, before the dialog closes and the bind step starts.
                YingSP.saveIsRealName(true);
                YingLogic.getInstance().logReport("ying_real_name_suc");
                Toast.makeText(context, "实名认证成功", Toast.LENGTH_SHORT).show();
                dismiss();
                // During login, real-name success leads straight to the bind prompt; in the user
                // center nothing follows.
                if (!isUserCenter) {
                    YingLogic.getInstance().showBind();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Failure leaves the dialog open with the entered name and number.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
