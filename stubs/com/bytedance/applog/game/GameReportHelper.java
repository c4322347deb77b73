/*
 * Stand-in for the AppLog SDK's game events (register, login, purchase), which can't be had here:
 * it keeps every call it is handed in memory and logs it; events() shows what reached it.
 */
package com.bytedance.applog.game;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GameReportHelper {
    private static final String TAG = "StandIn-GameReport";
    private static final List<String> EVENTS = new ArrayList<>();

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
    public static synchronized List<String> events() {
        return new ArrayList<>(EVENTS);
    }

    private static synchronized void record(String call, Object... args) {
        String event = call + "(" + TextUtils.join(",", args) + ")";
        Log.d(TAG, event);
        EVENTS.add(event);
    }
}
