/*
 * Stand-in for the Tencent (GDT) ad attribution SDK, which can't be had here: it keeps every call
 * it is handed (its own and ActionUtils') in memory and logs it; events() shows what reached it.
 */
package com.qq.gdt.action;

import android.content.Context;

import java.util.List;

import standin.Recorder;

public class GDTAction {
    private static final String TAG = "StandIn-GDT";
    private static final Recorder RECORDER = new Recorder(TAG);

    public static void init(Context context, String setId, String secretKey, ChannelType channelType, String channelId) {
        record("init", setId, channelType, channelId);
    }

    public static void start() {
        record("start");
    }

    public static void logAction(String action) {
        record("logAction", action);
    }

    public static void setUserUniqueId(String id) {
        record("setUserUniqueId", id);
    }

    /** The calls handed to this stand-in, oldest first, each as "name(arg,...)". */
    public static List<String> events() {
        return RECORDER.events();
    }

    static void record(String call, Object... args) {
        RECORDER.record(call, args);
    }
}
