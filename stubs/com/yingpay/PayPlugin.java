/*
 * Stand-in for the payment service (the "pay" plugin): billing can't be had here, so every order
 * is answered unpaid.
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
    /** The code of an unpaid order. */
    public static final int UNPAID = 1;

    @Override
    protected void onInitialize(Context appContext) {
        Log.d(TAG, "onInitialize: billing stand-in, orders are answered unpaid");
    }

    @Override
    public void pay(Activity activity, Map<String, String> payParam, PluginResultHandler handler) {
        Log.d(TAG, "pay: " + payParam);
        handler.onHandlePluginResult(new PluginResult(UNPAID, "unpaid"));
    }
}
