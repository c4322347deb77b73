/*
 * A single payment call: it takes string parameters and reports its result through the handler.
 */
package com.lormevan.base.plugin.interfaces;

import android.app.Activity;

import java.util.Map;

public interface IPay extends PluginInterface {
    void pay(Activity activity, Map<String, String> payParam, PluginResultHandler handler);
}
