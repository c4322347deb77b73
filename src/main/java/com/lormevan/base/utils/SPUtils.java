/*
 * Wraps the SDK's private preferences file, reached through Utils.getApp, with typed getters and
 * setters.
 */
package com.lormevan.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's SharedPreferences file.
 */
public class SPUtils {
    private static final String NAME = "ying_sdk";
    private static final SPUtils INSTANCE = new SPUtils();

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The file is fetched on every call, so Utils.init must have run first; before that, getApp is
     * null and every access throws.
     */
    private SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, while reads made straight afterwards in this
        // process already see the new value.
        sp().edit().putString(key, value).apply();
    }

    /**
     * A missing long reads as 0.
     */
    public long getLong(String key) {
        return sp().getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
