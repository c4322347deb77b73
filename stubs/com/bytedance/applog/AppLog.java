/*
 * Stand-in for the AppLog analytics SDK (ad attribution), which can't be had here: it keeps every
 * call it is handed in memory and logs it; events() shows what reached it.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.util.List;

import standin.Recorder;

public class AppLog {
    private static final String TAG = "StandIn-AppLog";
    private static final AppLog INSTANCE = new AppLog();
    private static final Recorder RECORDER = new Recorder(TAG);

    public static AppLog getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, InitConfig config, Activity activity) {
        record("init", config.aid, config.channel, config.enablePlay, config.macEnable, config.imeiEnable, name(activity));
    }

    public static void setUserUniqueID(String id) {
        record("setUserUniqueID", id);
    }

    public static void onEventV3(String event, JSONObject params) {
        record("onEventV3", event, params);
    }

    public static void onResume(Context context) {
        record("onResume", name(context));
    }

    public static void onPause(Context context) {
        record("onPause", name(context));
    }

    /** The calls handed to this stand-in, oldest first, each as "name(arg,...)". */
    public static List<String> events() {
        return RECORDER.events();
    }

    private static void record(String call, Object... args) {
        RECORDER.record(call, args);
    }

    private static String name(Object o) {
        return o == null ? "null" : o.getClass().getSimpleName();
    }
}
