/*
 * Each save/get pair stores one string under its SPParam.GS_* key in the shared SPUtils instance.
 * Nothing is checked or changed on the way in or out. GSUploadUtils reads these getters when it
 * reports a registration.
 */
package com.lormevan.login.utils;

import com.lormevan.base.constant.SPParam;
import com.lormevan.base.utils.SPUtils;

/**
 * The game's GS values from the asset gs.json, each under its SPParam.GS_* key.
 */
public class UserSP {

    public static void saveAgentId(String v) { SPUtils.getInstance().putString(SPParam.GS_AGENTID, v); }
    /**
     * The "" default means a value that was never saved reaches callers such as the GS report as
     * an empty string, never null.
     */
    public static String getAgentId() { return SPUtils.getInstance().getString(SPParam.GS_AGENTID, ""); }
    public static void saveSecret(String v) { SPUtils.getInstance().putString(SPParam.GS_SECRET, v); }
    public static String getSecret() { return SPUtils.getInstance().getString(SPParam.GS_SECRET, ""); }
    public static void savePlatform(String v) { SPUtils.getInstance().putString(SPParam.GS_PLATFORM, v); }
    public static String getPlatform() { return SPUtils.getInstance().getString(SPParam.GS_PLATFORM, ""); }
    public static void saveChannelId(String v) { SPUtils.getInstance().putString(SPParam.GS_CHANNELID, v); }
    public static String getChannelId() { return SPUtils.getInstance().getString(SPParam.GS_CHANNELID, ""); }
    public static void saveAppId(String v) { SPUtils.getInstance().putString(SPParam.GS_APPID, v); }
    public static String getAppId() { return SPUtils.getInstance().getString(SPParam.GS_APPID, ""); }
    public static void saveReportUrl(String v) { SPUtils.getInstance().putString(SPParam.GS_REPORTURL, v); }
    public static String getReportUrl() { return SPUtils.getInstance().getString(SPParam.GS_REPORTURL, ""); }
}
