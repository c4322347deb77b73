/*
 * Shows a full-screen translucent dialog with an image loaded from a URL and a close button that
 * dismisses it. The constructor inflates the layout found by name. onCreate binds the close button
 * and passes the URL to Glide for the image view.
 */
package com.lormevan.login.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GiftTipsDialog extends YingDialog implements View.OnClickListener{


    private static final String TAG = "Ying-GiftTips";
    Context context;
    Button btnClose;
    String url;

    public GiftTipsDialog(Context context,String imgUrl) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.url=imgUrl;
        // getIdentifier returns 0 when the app package has no layout of that name; the constructor
        // then stops and sets no content view.
        int layoutId = context.getResources().getIdentifier("prisano_dialog_gift_tips", "layout", context.getPackageName());
        if (layoutId == 0) {
            return;
        }
        View view = View.inflate(context, layoutId, null);
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");

        btnClose = findViewById("ying_btv_gift_tips");
        btnClose.setOnClickListener(this);

        ImageView acingame_bg = findViewById("ying_img_gift_tips");
        Glide.with(context)
                .load(url)
                .into(acingame_bg);

    }


    @Override
    public void onClick(View view) {
        Log.d(TAG, "onClick: ");

        int id = view.getId();
        if (id == btnClose.getId()){
            dismiss();
        }
    }

}
