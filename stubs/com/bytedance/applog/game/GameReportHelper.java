/*
 * Stand-in for the AppLog SDK's game events (register, login, purchase), which can't be had here:
 * it keeps every call it is handed in memory and logs it; events() shows what reached it.
 */
package com.bytedance.applog.game;


import java.util.List;

import standin.Recorder;

public class GameReportHelper {
    private static final String TAG = "StandIn-GameReport";
    private static final Recorder RECORDER = new Recorder(TAG);

    public static void onEventRegister(String type, boolean success) {
        record("onEventRegister", type, success);
    }

    public static void onEventLogin(String uid, boolean success) {
        record("onEventLogin", uid, success);
    }

    public static void onEventPurchase(String type, String name, String id, int amount, String channel,
                                       String currency, boolean success, int price) {
        record("onEventPurchase", type, name, id, amount, channel, currency, success, price);
    }

    /** The calls handed to this stand-in, oldest first, each as "name(arg,...)". */
    public static List<String> events() {
        return RECORDER.events();
    }

    private static void record(String call, Object... args) {
        RECORDER.record(call, args);
    }
}
