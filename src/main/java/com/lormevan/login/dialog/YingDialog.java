/*
 * Base dialog for the login screens. Both constructors stop the dialog from closing on back press
 * or outside touch. setContentView keeps the root view for later sizing, and findViewById(String)
 * resolves a view id from its resource name in the app package.
 */
package com.lormevan.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

public class YingDialog extends Dialog {

    protected Handler h = new Handler();
    private Context context;
    private static final String TAG = "YingDialog";
    private View rootView;

    public YingDialog(Context context) {
        super(context);
        //点击dialog外部不消失
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    public YingDialog(Context context, int themeResId) {
        super(context, themeResId);
        //点击dialog外部不消失
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        // Only the themed constructor stores the context, so the field stays null after the
        // one-argument constructor.
        this.context = context;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        rootView = view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Sizes the window from the root view's layout params, so it relies on setContentView(View)
     * having run first, since rootView is set only there.
     */
    protected void setDialogWH(){
        Window window = getWindow();
        int width = rootView.getLayoutParams().width;
        int height = rootView.getLayoutParams().height;
        window.setLayout(width,height);
    }

    /**
     * Callers pass a resource name rather than an R id, and the name is looked up as an id in the
     * context's own package.
     */
    public <T extends View> T findViewById(String id) {
        return super.findViewById(
                getContext().getResources().getIdentifier(id, "id", getContext().getPackageName()));
    }
}
