/*
 * Stand-in for the conversion component that joins the AppLog SDK (ad attribution), which can't
 * be had here: it keeps every call it is handed in memory and logs it; events() shows them.
 */
package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.applog.AppLog;

import java.util.List;

import standin.Recorder;

public class BDConvert {
    private static final String TAG = "StandIn-BDConvert";
    private static final BDConvert INSTANCE = new BDConvert();
    private static final Recorder RECORDER = new Recorder(TAG);

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AppLog appLog) {
        RECORDER.record("init", context.getPackageName());
    }

    /** The calls handed to this stand-in, oldest first. */
    public static List<String> events() {
        return RECORDER.events();
    }
}
