/*
 * Shows the red packet with extra string info, hides it, or opens its H5 page for an activity.
 */
package com.lormevan.base.plugin.interfaces;

import android.app.Activity;

import java.util.Map;

public interface IRedPacket extends PluginInterface {
    void showRedPacket(Map<String, String> exinfo);
    void hideRedPacket();
    void showH5Activity(Activity activity);
}
