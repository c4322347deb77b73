/*
 * Stand-in for the Baidu ad attribution SDK, which can't be had here: it keeps every call it is
 * handed in memory and logs it; events() shows what reached it.
 */
package com.baidu.mobads.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

import standin.Recorder;

public class BaiduAction {
    private static final String TAG = "StandIn-Baidu";
    private static final Recorder RECORDER = new Recorder(TAG);

    public static void setPrintLog(boolean print) {
        record("setPrintLog", print);
    }

    public static void enableClip(boolean enable) {
        record("enableClip", enable);
    }

    public static void init(Context context, int setId, String secretKey) {
        record("init", setId);
    }

    public static void setPrivacyStatus(int status) {
        record("setPrivacyStatus", status);
    }

    public static void logAction(String action) {
        record("logAction", action);
    }

    public static void logAction(String action, JSONObject params) {
        record("logAction", action, params);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        record("onRequestPermissionsResult", requestCode, Arrays.toString(permissions), Arrays.toString(grantResults));
    }

    /** The calls handed to this stand-in, oldest first, each as "name(arg,...)". */
    public static List<String> events() {
        return RECORDER.events();
    }

    private static void record(String call, Object... args) {
        RECORDER.record(call, args);
    }
}
