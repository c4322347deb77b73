/*
 * Offers a user whose account is pending cancellation two choices: keep the account or log out
 * locally. Keeping it sends accountLogout with action "2" and the stored token, and on success
 * finishes login through loginNotify. Logging out clears the stored session values, closes every
 * dialog, stops OnlineLimit and reports the logout before running the logout callback.
 */
package com.lormevan.login.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lormevan.base.log.YLog;
import com.lormevan.base.net.HttpsRequest;
import com.lormevan.base.utils.YingSP;
import com.lormevan.login.YingContact;
import com.lormevan.login.YingLogic;
import com.lormevan.login.utils.OnlineLimit;

import java.util.HashMap;

public class LogoutCancelDialog extends YingDialog implements View.OnClickListener {

    private static final String TAG = "Ying-LogoutCancel";
    Context context;
    Button btn_login,btn_logout;

    public LogoutCancelDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;

        int layoutId = context.getResources().getIdentifier("ying_dialog_account_logout_cancel", "layout", context.getPackageName());
        if (layoutId == 0)
            return;
        View view = View.inflate(context, layoutId, null);
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        btn_login = findViewById("prisano_account_login");
        btn_logout =findViewById("prisano_account_logout");
        btn_login.setOnClickListener(this);
        btn_logout.setOnClickListener(this);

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
        // The two buttons are told apart by view id, not by reference.
        int id = view.getId();
        if (id == btn_login.getId()) {
            cancelLogout();

        } else if (id == btn_logout.getId()) {
            dismiss();
            YLog.d(TAG, "account logout");
            // The session values are overwritten with empty strings before DismissAll and the
            // callback, so code run from accountLogoutCallBack sees a cleared session.
            YingSP.saveUserID("");
            YingSP.saveToken("");
            YingSP.saveLoginType("");
            YingSP.savaSubmitId("");
            //关闭所有弹窗
            YingLogic.getInstance().getDialogManager().DismissAll();
            //防沉迷
            OnlineLimit.getInstance().cancel();
            //AD上报注销
            YingContact.adLogout();

            YingLogic.getInstance().accountLogoutCallBack();

        }
    }


    /**
     * 取消注销
     */
    private void cancelLogout() {
        // Same accountLogout call as the confirm dialog but with action "2". On failure only a log
        // line is written; the dialog stays open so the user can press again.
        HashMap<String, String> params = new HashMap<>();
        String token = YingSP.getToken();
        params.put("action", "2");
        params.put("token", token);
        YingContact.accountLogout(params, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                dismiss();
                YingLogic.getInstance().loginNotify();
            }

            @Override
            public void onFail(int code, String msg) {
                Log.d(TAG, "账号取消注销失败 " + code + "," + msg);
            }
        });
    }
}
