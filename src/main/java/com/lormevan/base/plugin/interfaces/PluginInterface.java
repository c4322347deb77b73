package com.lormevan.base.plugin.interfaces;

/**
 * The common type of every plugin that PluginManager loads and hands out.
 */
public interface PluginInterface {
}
