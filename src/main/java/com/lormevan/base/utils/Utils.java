package com.lormevan.base.utils;

import android.app.Activity;
import android.app.Application;

/**
 * Holds the application and the game's current activity.
 */
public class Utils {
    private static Application sApp;
    private static Activity sActivity;

    public static void init(Application application) {
        sApp = application;
    }

    public static Application getApp() {
        return sApp;
    }

    public static void setActivity(Activity activity) {
        sActivity = activity;
    }

    public static Activity getAct() {
        return sActivity;
    }
}
