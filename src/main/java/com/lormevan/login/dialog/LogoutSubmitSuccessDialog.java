/*
 * Shows a confirmation dialog for a submitted account logout, using a translucent, title-less
 * theme, and ends the signed-in session when its button is pressed. The constructor inflates the
 * layout found by name, and onCreate wires the button and shows or hides a background image
 * according to YingLogic. onClick clears the stored user fields, closes the user-centre dialogs,
 * cancels OnlineLimit, notifies YingContact and the logout callback, then finishes every activity
 * tracked by ActivityManager.
 */
package com.lormevan.login.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lormevan.base.ActivityManager;
import com.lormevan.base.log.YLog;
import com.lormevan.base.utils.YingSP;
import com.lormevan.login.YingContact;
import com.lormevan.login.YingLogic;
import com.lormevan.login.utils.OnlineLimit;

public class LogoutSubmitSuccessDialog extends YingDialog implements View.OnClickListener {

    private static final String TAG = "Ying-LogoutSubmit";
    Context context;
    Button btn;

    public LogoutSubmitSuccessDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        int layoutId = context.getResources()
                .getIdentifier("ying_dialog_account_logout_submit", "layout", context.getPackageName());
        // getIdentifier returns 0 when the package has no layout of that name, and then no content
        // view is set.
        if (layoutId == 0) return;
        View view = View.inflate(context, layoutId, null);
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        // Views are found by resource name through YingDialog.findViewById(String), so the layout
        // must define these ids.
        btn = findViewById("prisano_account_submit_success");
        btn.setOnClickListener(this);
        ImageView acingame_bg = findViewById("prisano_ic_ying_bg");
        if (YingLogic.getInstance().isAcingameBase()) {
            acingame_bg.setVisibility(View.VISIBLE);
        } else {
            acingame_bg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick: ");
        int id = v.getId();
        // Only the submit button is given this listener, so the id check picks out that button.
        if (id == btn.getId()) {
            dismiss();
            YLog.d(TAG, "account logout");
            //清除用户信息
            YingSP.saveUserID("");
            YingSP.saveToken("");
            YingSP.saveLoginType("");
            YingSP.savaSubmitId("");
            //关闭用户中心
            YingLogic.getInstance().getUserCentDialogManager().DismissAll();
            OnlineLimit.getInstance().cancel();
            YingContact.adLogout();
            YingLogic.getInstance().accountLogoutCallBack();
            // Finishing the activities comes last, after every party above has been told of the
            // logout.
            ActivityManager.getInstance().finishAllActivity();
        }
    }
}
