/*
 * Inflates its notice layout by name and closes on its OK button; RealNameDialog opens it through
 * whichever DialogManager matches where that dialog was shown.
 */
package com.lormevan.login.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * The notice on why and how the player is asked for a real name.
 */
public class RealNameTipsDialog extends YingDialog implements View.OnClickListener {
    Button btn_ok;

    public RealNameTipsDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        int layoutId = context.getResources().getIdentifier("prisano_dialog_real_name_tips", "layout", context.getPackageName());
        if (layoutId == 0) {
            return;
        }
        setContentView(View.inflate(context, layoutId, null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btn_ok = findViewById("prisano_realname_tips_btn_ok");
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only btn_ok has this listener, so any click here is the OK button, and it just closes
        // the notice.
        dismiss();
    }
}
