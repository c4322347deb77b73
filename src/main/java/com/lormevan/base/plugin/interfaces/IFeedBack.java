/*
 * Declares the feedback screens' operations. Each takes an activity plus raw-map or string data,
 * and reports back through a PluginResultHandler rather than a RequestCallback.
 */
package com.lormevan.base.plugin.interfaces;

import android.app.Activity;

import java.util.Map;

public interface IFeedBack extends PluginInterface {
    void feedbackList(Activity activity, Map data, PluginResultHandler handler);
    void feedbackAdd(Activity activity, String data, PluginResultHandler handler);
    void feedbackInfo(Activity activity, Map data, PluginResultHandler handler);
    void fileUpload(Activity activity, Map data, PluginResultHandler handler);
}
