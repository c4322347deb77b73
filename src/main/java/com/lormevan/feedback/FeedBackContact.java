/*
 * Lets the feedback module reach other plugins without depending on them directly: each method
 * looks up a plugin by name in the default PluginManager and calls it. Feedback requests go to the
 * plugin registered as "core", cast to ICore. Message-status calls go to "login", cast to ILogin.
 * The feedback methods call the core plugin without checking for null, so that plugin must be
 * registered before they run, or they throw NullPointerException. The login methods return quietly
 * when no login plugin is found.
 */
package com.lormevan.feedback;

import android.util.Log;

import com.lormevan.base.net.HttpsRequest;
import com.lormevan.base.plugin.PluginManager;
import com.lormevan.base.plugin.interfaces.ICore;
import com.lormevan.base.plugin.interfaces.ILogin;

import java.util.Map;

public class FeedBackContact {
    private static final String TAG = "FeedBackContact";

    public static void feedbackList(Map<String, Object> data, HttpsRequest.RequestCallback callback) {
        Log.d(TAG, "feedbackList: ");
        PluginManager manager = PluginManager.getDefault(null);
        // The cast throws ClassCastException if whatever is registered under "core" does not
        // implement ICore.
        ICore plugin = (ICore) manager.findPlugin("core");
        plugin.feedbackList(data,callback);
    }
    public static void feedbackAdd(String data, HttpsRequest.RequestCallback callback) {
        PluginManager manager = PluginManager.getDefault(null);
        ICore plugin = (ICore) manager.findPlugin("core");
        plugin.feedbackAdd(data,callback);
    }

    public static void feedbackContinue(String data, HttpsRequest.RequestCallback callback) {
        PluginManager manager = PluginManager.getDefault(null);
        ICore plugin = (ICore) manager.findPlugin("core");
        plugin.feedbackContinue(data,callback);
    }

    public static void feedbackInfo(Map<String, Object> data, HttpsRequest.RequestCallback callback) {
        Log.d(TAG, "feedbackInfo: ");
        PluginManager manager = PluginManager.getDefault(null);
        ICore plugin = (ICore) manager.findPlugin("core");
        plugin.feedbackInfo(data,callback);
    }

    public static void fileUpload(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        Log.d(TAG, "fileUpload: ");
        PluginManager manager = PluginManager.getDefault(null);
        ICore plugin = (ICore) manager.findPlugin("core");
        plugin.fileUpload(data,callback);
    }
    public static void startMsgStatus(){
        PluginManager manager = PluginManager.getDefault(null);
        ILogin plugin = (ILogin) manager.findPlugin("login");
        // With no login plugin present, the call is skipped and the caller gets no sign of it.
        if(plugin != null){
            plugin.startMsgStatus();
        }
    }
    public static void setMsgRedHandler(boolean readHandler){
        PluginManager manager = PluginManager.getDefault(null);
        ILogin plugin = (ILogin) manager.findPlugin("login");
        // Unlike the feedback calls, this lookup is null-checked, so the feedback module still
        // works when no login plugin is installed.
        if(plugin != null){
            plugin.setMsgRedHandler(readHandler);
        }
    }
}
