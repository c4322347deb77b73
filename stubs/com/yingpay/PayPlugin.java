/*
 * Stand-in for the payment service (the "pay" plugin): billing can't be had here, so every order
 * is answered unpaid. Only a test's own call to setAnswerPaid may make it answer paid.
 */
package com.yingpay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lormevan.base.plugin.PluginResult;
import com.lormevan.base.plugin.interfaces.IPay;
import com.lormevan.base.plugin.interfaces.Plugin;
import com.lormevan.base.plugin.interfaces.PluginResultHandler;

import java.util.Map;

public class PayPlugin extends Plugin implements IPay {
    private static final String TAG = "Ying-PayStandIn";
    public static final int PAID = 0;
    public static final int UNPAID = 1;
    private static boolean answerPaid = false;

    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    @Override
    protected void onInitialize(Context appContext) {
        Log.d(TAG, "onInitialize: billing stand-in, orders are answered unpaid");
    }

    @Override
    public void pay(Activity activity, Map<String, String> payParam, PluginResultHandler handler) {
        Log.d(TAG, "pay: " + payParam);
        int code = answerPaid ? PAID : UNPAID;
        handler.onHandlePluginResult(new PluginResult(code, answerPaid ? "paid" : "unpaid"));
    }
}
