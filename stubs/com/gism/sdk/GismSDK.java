/*
 * Stand-in for the Gism ad attribution SDK, which can't be had here: it keeps every call it is
 * handed in memory and logs it; events() shows what reached it.
 */
package com.gism.sdk;


import java.util.List;
import java.util.Map;

import standin.Recorder;

public class GismSDK {
    private static final String TAG = "StandIn-Gism";
    private static final Recorder RECORDER = new Recorder(TAG);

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
    public static List<String> events() {
        return RECORDER.events();
    }

    private static void record(String call, Object... args) {
        RECORDER.record(call, args);
    }
}
