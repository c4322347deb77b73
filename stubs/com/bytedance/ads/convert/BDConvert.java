/*
 * Stand-in for the conversion component that joins the AppLog SDK (ad attribution), which can't
 * be had here: it keeps every call it is handed in memory and logs it; events() shows them.
 */
package com.bytedance.ads.convert;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;

import java.util.ArrayList;
import java.util.List;

public class BDConvert {
    private static final String TAG = "StandIn-BDConvert";
    private static final BDConvert INSTANCE = new BDConvert();
    private static final List<String> EVENTS = new ArrayList<>();

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AppLog appLog) {
        record("init(" + context.getPackageName() + ")");
    }

    /** The calls handed to this stand-in, oldest first. */
    public static synchronized List<String> events() {
        return new ArrayList<>(EVENTS);
    }

    private static synchronized void record(String event) {
        Log.d(TAG, event);
        EVENTS.add(event);
    }
}
