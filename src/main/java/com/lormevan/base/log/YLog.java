package com.lormevan.base.log;

import android.util.Log;

/**
 * The SDK's debug log, switched on and off as a whole.
 */
public class YLog {
    private static boolean logState = false;

    public static void setLogState(boolean state) {
        logState = state;
    }

    public static void d(String tag, String msg) {
        if (logState) {
            Log.d(tag, msg);
        }
    }
}
