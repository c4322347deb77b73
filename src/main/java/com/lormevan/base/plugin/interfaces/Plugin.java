package com.lormevan.base.plugin.interfaces;

import android.content.Context;

/**
 * Base of every plugin: PluginManager creates it and calls init with the application context.
 */
public abstract class Plugin implements PluginInterface {

    public void init(Context appContext) {
        onInitialize(appContext);
    }

    protected abstract void onInitialize(Context appContext);
}
