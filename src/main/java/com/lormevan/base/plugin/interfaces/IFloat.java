/*
 * Shows the floating view, hides it, or sets its red-dot unread mark.
 */
package com.lormevan.base.plugin.interfaces;

public interface IFloat extends PluginInterface {
    void showFloatView();
    void hideFloatView();
    void setRedDot(boolean isUnRead);
}
