/*
 * send validates the phone, disables the button and asks YingContact.sendSMS for a code. On
 * success countDown re-posts itself once a second through the given Handler, updating the button
 * text until it re-enables the button; a failure re-enables it at once.
 */
package com.lormevan.login.dialog;

import android.content.Context;
import android.os.Handler;
import android.widget.Button;
import android.widget.Toast;

import com.lormevan.base.constant.SdkParam;
import com.lormevan.base.net.HttpsRequest;
import com.lormevan.login.YingContact;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an SMS code to the phone typed in a dialog; the send button then counts down a minute
 * before it can send again.
 */
class SmsCode {
    static final String ACTION_LOGIN = "1";
    static final String ACTION_BIND = "2";
    static final String ACTION_RESET_PWD = "3";
    /**
     * Length of the countdown in one-second steps.
     */
    private static final int WAIT_SECONDS = 60;

    static void send(final Context context, final Handler handler, String action, String phone, final Button button) {
        if (!phone.matches(SdkParam.Regular_phone)) {
            Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled before the request so repeated taps cannot send again while it is pending or
        // counting down.
        button.setEnabled(false);
        Map<String, String> map = new HashMap<>();
        map.put("action", action);
        map.put("phoneNumber", phone);
        YingContact.sendSMS(map, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                Toast.makeText(context, "验证码已发送", Toast.LENGTH_SHORT).show();
                countDown(handler, button, WAIT_SECONDS);
            }

            @Override
            public void onFail(int code, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                button.setEnabled(true);
            }
        });
    }

    private static void countDown(final Handler handler, final Button button, final int seconds) {
        // Example: from 60 the button shows "60s", then "59s" a second later, down to "1s"; the
        // call with 0 restores the label and enables the button about 60 seconds after the send.
        if (seconds <= 0) {
            button.setText("获取验证码");
            button.setEnabled(true);
            return;
        }
        button.setText(seconds + "s");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countDown(handler, button, seconds - 1);
            }
        }, 1000);
    }
}
