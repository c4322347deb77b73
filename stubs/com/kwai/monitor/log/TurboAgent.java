/*
 * Stand-in for the Kuaishou ad attribution SDK, which can't be had here: it keeps every call it is
 * handed in memory and logs it; events() shows what reached it.
 */
package com.kwai.monitor.log;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TurboAgent {
    private static final String TAG = "StandIn-Kuaishou";
    private static final List<String> EVENTS = new ArrayList<>();

    public static void init(TurboConfig config) {
        record("init", config.appId, config.appName, config.enableDebug);
    }

    public static void onAppActive() {
        record("onAppActive");
    }

    public static void onPageResume(Activity activity) {
        record("onPageResume", activity == null ? "null" : activity.getClass().getSimpleName());
    }

    public static void onPagePause(Activity activity) {
        record("onPagePause", activity == null ? "null" : activity.getClass().getSimpleName());
    }

    public static void onPay(double amount) {
        record("onPay", amount);
    }

    public static void onRegister() {
        record("onRegister");
    }

    public static void onNextDayStay() {
        record("onNextDayStay");
    }

    /** The calls handed to this stand-in, oldest first, each as "name(arg,...)". */
    public static synchronized List<String> events() {
        return new ArrayList<>(EVENTS);
    }

    private static synchronized void record(String call, Object... args) {
        String event = call + "(" + TextUtils.join(",", args) + ")";
        Log.d(TAG, event);
        EVENTS.add(event);
    }
}
