package com.lormevan.base.utils;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the application and the game's current activity, and lays views over that activity.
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

    /** Inflates the named layout over the current activity's content, wrapped, at the gravity. */
    public static View addOverlay(String layout, int gravity) {
        View view = View.inflate(sActivity, sActivity.getResources().getIdentifier(layout, "layout", sActivity.getPackageName()), null);
        ((ViewGroup) sActivity.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    /** Takes a view that addOverlay laid out off the screen again; null or already removed does nothing. */
    public static void removeOverlay(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
