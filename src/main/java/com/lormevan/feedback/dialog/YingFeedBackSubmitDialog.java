/*
 * A full-screen translucent dialog that shows either the quit warning or the success message,
 * chosen by isQuit in onCreate. The constructor inflates the layout by name. onCreate then finds
 * the text and both buttons and sends their clicks to onClick. Both buttons dismiss the dialog,
 * and only the OK button also finishes the Activity passed as context.
 */
package com.lormevan.feedback.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shown over a feedback screen: either asks before leaving with typed text (isQuit), or tells that
 * the feedback was sent. Confirming closes the screen in both cases.
 */
public class YingFeedBackSubmitDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "Ying-FeedBackSubmitDlg";
    /**
     * Must be an Activity, because onClick casts it in order to finish the screen.
     */
    private Context context;
    private boolean isQuit;
    private Button btnCancel;
    private Button btnOk;

    public YingFeedBackSubmitDialog(Context context, boolean isQuit) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.isQuit = isQuit;
        // Neither outside taps nor the Back key close it, so the user has to pick a button.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        int layoutId = context.getResources().getIdentifier("prisano_dialog_feed_back_submit", "layout", context.getPackageName());
        if (layoutId == 0) {
            return;
        }
        View view = View.inflate(context, layoutId, null);
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: isQuit " + isQuit);
        TextView tvContent = findViewById(context.getResources().getIdentifier("prisano_feedback_dialog_tv_content", "id", context.getPackageName()));
        btnCancel = findViewById(context.getResources().getIdentifier("prisano_feedback_dialog_btn_cancel", "id", context.getPackageName()));
        btnOk = findViewById(context.getResources().getIdentifier("prisano_feedback_dialog_btn_ok", "id", context.getPackageName()));
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        if (isQuit) {
            // Quit mode warns that the typed content will not be saved, and shows both the exit
            // and cancel buttons.
            tvContent.setText("退出后填写的内容将不会保存，确定退出吗？");
            btnOk.setText("退出");
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            // Success mode thanks the user and hides cancel, so OK is the only button left.
            tvContent.setText("提交成功，感谢您的反馈！");
            btnOk.setText("确定");
            btnCancel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Dismissed before the Activity is finished, so the dialog window is already gone when its
        // host closes.
        dismiss();
        if (id == btnOk.getId()) {
            ((Activity) context).finish();
        }
    }
}
