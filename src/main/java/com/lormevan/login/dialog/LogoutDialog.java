/*
 * First step of account cancellation. The user must tick the agreement box before the button goes
 * on to the confirm dialog, and the underlined text opens the cancellation agreement page. The
 * box's listener swaps the button between an active and a gray background, so the button's look
 * follows the box.
 */
package com.lormevan.login.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevan.base.utils.ResourceUtils;
import com.lormevan.base.utils.YingSP;
import com.lormevan.login.YingLogic;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号注销申请弹窗页面
 */
public class LogoutDialog extends YingDialog implements View.OnClickListener {
    private static final String TAG = "Ying-LogoutDialog";
    Context context;
    Button btn,btn_close;
    CheckBox checkBox;
    TextView textView;

    public LogoutDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;

        int layoutId = context.getResources().getIdentifier("ying_dialog_account_logout", "layout", context.getPackageName());
        if (layoutId == 0)
            return;
        View view = View.inflate(context, layoutId, null);
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        checkBox = findViewById("prisano_agreement_cb");
        textView = findViewById("prisano_agreement_tv");
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        textView.getPaint().setAntiAlias(true);//抗锯齿
        btn =  findViewById("prisano_account_logout_btn");
        btn_close = findViewById("prisano_dialog_btn_close");
        btn.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        textView.setOnClickListener(this);
        // The box is unchecked before its listener is attached, so this call changes no
        // background; the button starts with whatever background the layout gives it.
        checkBox.setChecked(false);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.getId() ==checkBox.getId()) {
                    if (b) {
                        // Drawables are looked up by name through ResourceUtils each time the box
                        // changes state.
                        btn.setBackground(context.getDrawable(ResourceUtils.getDrawableId(context, "prisano_login_button_style")));
                    } else {
                        btn.setBackground(context.getDrawable(ResourceUtils.getDrawableId(context, "prisano_login_button_style_gray")));
                    }
                }
            }
        });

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
        int id = view.getId();
        if (id == btn.getId()) {
            if (checkBox.isChecked()) {
                // Unchecking first fires the listener, which turns the button gray. A dialog's
                // onCreate runs only on its first show, so this line is what resets the box if
                // this instance is shown again.
                checkBox.setChecked(false);
                logoutConfirm();
            } else {
                Toast.makeText(this.context, "请阅读并勾选页面协议", Toast.LENGTH_SHORT).show();
            }

        } else if (id == textView.getId()) {
            Map<String,String>  web = new HashMap<>();
            web.put("title","账号注销协议");
            // Unlike the login dialog's links, this URL has no app or channel id: it is the base
            // URL followed directly by offline.html.
            web.put("webUrl",YingSP.getBaseUrl()+"offline.html");

            YingLogic.getInstance().showWeb(web);

        } else if (id == btn_close.getId()) {
            dismiss();

        }
    }

    private void logoutConfirm(){
        // This dialog closes before the user-center manager shows the confirm dialog, whose cancel
        // and back buttons reopen the logout dialog.
        dismiss();
        YingLogic.getInstance().getUserCentDialogManager().showLogoutConfirmDialog();
    }

}
