/*
 * Stand-in for the Reyun tracking (ad attribution) SDK, which can't be had here: it keeps every
 * call it is handed in memory and logs it; events() shows what reached it.
 */
package com.reyun.tracking.sdk;

import android.app.Application;

import java.util.List;

import standin.Recorder;

public class Tracking {
    private static final String TAG = "StandIn-Tracking";
    private static final Recorder RECORDER = new Recorder(TAG);

    public static void setDebugMode(boolean debug) {
        record("setDebugMode", debug);
    }

    public static void initWithKeyAndChannelId(Application application, InitParameters parameters) {
        record("initWithKeyAndChannelId", parameters.appKey, parameters.channelId, parameters.oaid);
    }

    public static void setRegisterWithAccountID(String accountId) {
        record("setRegisterWithAccountID", accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        record("setLoginSuccessBusiness", accountId);
    }

    /** The calls handed to this stand-in, oldest first, each as "name(arg,...)". */
    public static List<String> events() {
        return RECORDER.events();
    }

    private static void record(String call, Object... args) {
        RECORDER.record(call, args);
    }
}
