/*
 * Gives the login screens one static entry point for each server action and plugin feature. The
 * required calls go straight to the "core" plugin cast to ICore. The optional calls fetch their
 * plugin first and do nothing when the lookup returns null. One-key login skips the plugin lookup
 * and calls OneKeyLogin directly with the application context.
 */
package com.lormevan.login;

import android.util.Log;

import com.lormevan.base.net.HttpsRequest;
import com.lormevan.base.plugin.PluginManager;
import com.lormevan.base.plugin.PluginResult;
import com.lormevan.base.plugin.interfaces.IAdvert;
import com.lormevan.base.plugin.interfaces.ICore;
import com.lormevan.base.plugin.interfaces.IFloat;
import com.lormevan.base.plugin.interfaces.ITapAuth;
import com.lormevan.base.plugin.interfaces.PluginResultHandler;
import com.lormevan.base.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import standin.onekey.OneKeyLogin;

/**
 * Static bridge from the login module to the other plugins, looked up by name in the default
 * PluginManager on every call: "core" for the server requests, and the optional "yad", "tap" and
 * "float", whose calls are skipped when they are not loaded. getAuthLogin asks the carrier's
 * one-key phone login for a token.
 */
public class YingContact {
    private static final String TAG = "Ying-YingContact";

    /**
     * Unlike the optional lookups, the result is used with no null check, so every core call
     * requires a "core" plugin to be registered.
     */
    private static ICore core() {
        return (ICore) PluginManager.getDefault(null).findPlugin("core");
    }

    /**
     * Returns null when no "yad" plugin is registered; the ad methods below check for that.
     */
    private static IAdvert advert() {
        return (IAdvert) PluginManager.getDefault(null).findPlugin("yad");
    }

    private static IFloat floatPlugin() {
        return (IFloat) PluginManager.getDefault(null).findPlugin("float");
    }

    /**
     * This method and those after it pass their parameters and callback unchanged to the
     * same-named ICore method. The caller gets a result only through the callback.
     */
    public static void apiConfig(HttpsRequest.RequestCallback callback) {
        core().apiConfig(callback);
    }

    public static void register(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        core().register(data, callback);
    }

    public static void login(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        core().login(data, callback);
    }

    public static void autoLogin(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        core().autoLogin(data, callback);
    }

    public static void sendSMS(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        core().sendSMS(data, callback);
    }

    public static void bindPhone(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        core().bindPhone(data, callback);
    }

    public static void updatePwd(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        core().updatePwd(data, callback);
    }

    public static void realName(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        core().realName(data, callback);
    }

    public static void changePwd(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        core().changePwd(data, callback);
    }

    public static void setPwd(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        core().setPwd(data, callback);
    }

    public static void onlineLimit(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        core().onlineLimit(data, callback);
    }

    public static void accountLogout(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        core().accountLogout(data, callback);
    }

    /**
     * Takes no callback, so the caller gets no result back from the upload.
     */
    public static void uploadGs(Map<String, String> data) {
        core().uploadGs(data);
    }

    public static void log(Map<String, String> data) {
        core().log(data);
    }

    /** The feedback unread flag. */
    public static void userCenter(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        core().userCenter(data, callback);
    }

    public static void giftList(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        core().giftList(data, callback);
    }

    public static void giftReceive(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        core().giftReceive(data, callback);
    }

    /** The gift unread flag. */
    public static void gift(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        core().gift(data, callback);
    }

    /**
     * Reports a new account, with its login type, to the ad plugin. The call is skipped when there
     * is no ad plugin.
     */
    public static void adRegister(String uid, String loginType) {
        IAdvert plugin = advert();
        if (plugin != null) {
            plugin.register(uid, loginType);
        }
    }

    /**
     * Reports a successful login by uid to the ad plugin, if one is loaded.
     */
    public static void adLogin(String uid) {
        IAdvert plugin = advert();
        if (plugin != null) {
            plugin.loginSuccess(uid);
        }
    }

    public static void adLogout() {
        IAdvert plugin = advert();
        if (plugin != null) {
            plugin.logout();
        }
    }

    /**
     * TapTap sign-in. Without a "tap" plugin the handler is not called.
     */
    public static void getTapLogin(PluginResultHandler handler) {
        // Looked up inline under the name "tap". A missing plugin is only logged.
        ITapAuth plugin = (ITapAuth) PluginManager.getDefault(null).findPlugin("tap");
        if (plugin == null) {
            Log.e(TAG, "getTapLogin: no tap plugin");
            return;
        }
        // Passes an empty parameter map; the handler receives whatever result the tap plugin
        // reports.
        plugin.login(new HashMap(), handler);
    }

    /**
     * The three float methods pass through to the "float" plugin and are skipped silently without
     * it, so login code can call them either way.
     */
    public static void showFloatWindow() {
        IFloat plugin = floatPlugin();
        if (plugin != null) {
            plugin.showFloatView();
        }
    }

    public static void hideFloatView() {
        IFloat plugin = floatPlugin();
        if (plugin != null) {
            plugin.hideFloatView();
        }
    }

    public static void setFloatRedDot(boolean isUnRead) {
        IFloat plugin = floatPlugin();
        if (plugin != null) {
            plugin.setRedDot(isUnRead);
        }
    }

    /**
     * One-key phone login: code 0 with the carrier's token as the raw message, 1 when the device
     * has no SIM line to sign in with.
     */
    public static void getAuthLogin(PluginResultHandler handler) {
        // Asks with the application context from Utils rather than an Activity.
        OneKeyLogin.getToken(Utils.getApp(), new OneKeyLogin.Callback() {
            @Override
            public void onResult(int code, String message) {
                Log.d(TAG, "getAuthLogin: " + code);
                // No thread switch is done here: the handler runs on whichever thread OneKeyLogin
                // delivers its result.
                handler.onHandlePluginResult(new PluginResult(code, message));
            }
        });
    }
}
