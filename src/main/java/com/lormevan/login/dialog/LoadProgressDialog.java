/*
 * Inflates its layout by resource name in the constructor; LoginPhoneNewDialog shows it through
 * the DialogManager before each request, and its callbacks dismiss it on both success and failure.
 */
package com.lormevan.login.dialog;

import android.content.Context;
import android.view.View;

/**
 * The spinner shown while a login request runs.
 */
public class LoadProgressDialog extends YingDialog {

    public LoadProgressDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        int layoutId = context.getResources().getIdentifier("prisano_dialog_load_progress", "layout", context.getPackageName());
        if (layoutId == 0) {
            return;
        }
        setContentView(View.inflate(context, layoutId, null));
    }
}
