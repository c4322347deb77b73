package com.lormevan.base.utils;

import android.content.Context;

/**
 * Resources are looked up by name in the app's package.
 */
public class ResourceUtils {

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
