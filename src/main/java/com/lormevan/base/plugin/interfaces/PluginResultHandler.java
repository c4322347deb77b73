/*
 * The single callback through which plugins hand back a PluginResult.
 */
package com.lormevan.base.plugin.interfaces;

import com.lormevan.base.plugin.PluginResult;

public interface PluginResultHandler {
    void onHandlePluginResult(PluginResult pluginResult);
}
