package com.lormevan.base.plugin.interfaces;

import java.util.Map;

/**
 * TapTap sign-in and the game's TapTap review page.
 */
public interface ITapAuth extends PluginInterface {
    void login(Map map, PluginResultHandler handler);
    void openReview();
}
