/*
 * Stand-in for the Tencent (GDT) ad attribution SDK, which can't be had here: it keeps every call
 * it is handed (its own and ActionUtils') in memory and logs it; events() shows what reached it.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {
    private static final String TAG = "StandIn-GDT";
    private static final List<String> EVENTS = new ArrayList<>();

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
    public static synchronized List<String> events() {
        return new ArrayList<>(EVENTS);
    }

    static synchronized void record(String call, Object... args) {
        String event = call + "(" + TextUtils.join(",", args) + ")";
        Log.d(TAG, event);
        EVENTS.add(event);
    }
}
