/*
 * Stand-in for the Gism ad attribution SDK, which can't be had here: it keeps every call it is
 * handed in memory and logs it; events() shows what reached it.
 */
package com.gism.sdk;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GismSDK {
    private static final String TAG = "StandIn-Gism";
    private static final List<String> EVENTS = new ArrayList<>();

    public static void init(GismConfig config) {
        record("init", config.appID, config.appName, config.appChannel);
    }

    public static void onLaunchApp() {
        record("onLaunchApp");
    }

    public static void onEvent(Map<String, Object> event) {
        record("onEvent", event);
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
