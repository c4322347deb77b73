/*
 * Stand-in for the Kuaishou ad attribution SDK, which can't be had here: it keeps every call it is
 * handed in memory and logs it; events() shows what reached it.
 */
package com.kwai.monitor.log;

import android.app.Activity;

import java.util.List;

import standin.Recorder;

public class TurboAgent {
    private static final String TAG = "StandIn-Kuaishou";
    private static final Recorder RECORDER = new Recorder(TAG);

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
    public static List<String> events() {
        return RECORDER.events();
    }

    private static void record(String call, Object... args) {
        RECORDER.record(call, args);
    }
}
