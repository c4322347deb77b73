/*
 * Stand-in for the TapTap SDK (sign-in, review page), which can't be had here: init keeps the
 * context and options that TapTapLogin signs in with, and openReview opens the game's TapTap
 * review page, a web page built from the client id.
 */
package com.taptap.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class TapTapSdk {
    private static final String TAG = "StandIn-TapTap";
    private static Context context;
    private static TapTapSdkOptions options;

    public static void init(Context context, TapTapSdkOptions options) {
        TapTapSdk.context = context;
        TapTapSdk.options = options;
        if (options.enableLog) {
            Log.d(TAG, "init clientId: " + options.getClientId());
        }
    }

    /** The context given to init, or null before it. */
    public static Context getContext() {
        return context;
    }

    /** The options given to init, or null before it. */
    public static TapTapSdkOptions getOptions() {
        return options;
    }

    public static void openReview() {
        if (options == null) {
            Log.e(TAG, "openReview: TapTapSdk.init was not called");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.taptap.cn/review?client_id=" + Uri.encode(options.getClientId())));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
