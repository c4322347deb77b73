/*
 * Keeps the SDK's settings and the logged-in user's state in the SDK preferences through SPUtils,
 * with one SPParam key per value. String getters default to an empty string, except getFirstStart
 * ("start") and getCurrentTimeMills ("0"). Boolean getters default to false, except
 * getEnableUsernameLogin. savaUserInfo is the only place where a login or register response
 * updates many of these values at once.
 */
package com.lormevan.base.utils;

import com.lormevan.base.constant.SPParam;

import org.json.JSONObject;

/**
 * The SDK's stored settings and login state, each under its SPParam key.
 */
public class YingSP {

    /**
     * Every string getter goes through here, so a missing key yields the given default rather than
     * null.
     */
    private static String get(String key, String def) {
        return SPUtils.getInstance().getString(key, def);
    }

    /**
     * Writes reach disk later, but reads in this process see them at once.
     */
    private static void put(String key, String value) {
        SPUtils.getInstance().putString(key, value);
    }

    /**
     * Flags are stored as preference booleans, not as strings, so a key written with put cannot be
     * read back with flag.
     */
    private static boolean flag(String key, boolean def) {
        return SPUtils.getInstance().getBoolean(key, def);
    }

    private static void putFlag(String key, boolean value) {
        SPUtils.getInstance().putBoolean(key, value);
    }

    // meta-data
    public static void saveBaseUrl(String v) { put(SPParam.BASEURL, v); }
    public static String getBaseUrl() { return get(SPParam.BASEURL, ""); }
    public static void saveAppId(String v) { put(SPParam.APPID, v); }
    public static String getAppId() { return get(SPParam.APPID, ""); }
    public static void saveAppSecret(String v) { put(SPParam.APPSECRET, v); }
    public static String getAppSecret() { return get(SPParam.APPSECRET, ""); }
    public static void saveChannelId(String v) { put(SPParam.CHANNELID, v); }
    public static String getChannelId() { return get(SPParam.CHANNELID, ""); }
    /**
     * The DM and auth values are only written in this class; it has no getter for them.
     */
    public static void saveDMAppId(String v) { put(SPParam.DM_APPID, v); }
    public static void saveDMAppkey(String v) { put(SPParam.DM_APPKEY, v); }
    public static void saveRedPacketBaseUrl(String v) { put(SPParam.REDPACKET_BASEURL, v); }
    public static String getRedPacketBaseUrl() { return get(SPParam.REDPACKET_BASEURL, ""); }
    public static void saveFeedbackBaseUrl(String v) { put(SPParam.FEEDBACK_BASEURL, v); }
    public static String getFeedbackBaseUrl() { return get(SPParam.FEEDBACK_BASEURL, ""); }
    public static void saveAuthAppId(String v) { put(SPParam.AUTH_APP_ID, v); }
    public static void saveAuthAppKey(String v) { put(SPParam.AUTH_APP_KEY, v); }
    public static void saveAdGameId(String v) { put(SPParam.AD_GAME_ID, v); }
    public static String getAdGameId() { return get(SPParam.AD_GAME_ID, ""); }
    public static void saveBiActId(String v) { put(SPParam.BI_ACT_ID, v); }
    public static String getBiActId() { return get(SPParam.BI_ACT_ID, ""); }
    public static void saveFirstStart(String v) { put(SPParam.FIRST_START, v); }
    /**
     * Defaults to "start" when nothing has been saved, so a first run reads that value until
     * saveFirstStart stores another one.
     */
    public static String getFirstStart() { return get(SPParam.FIRST_START, "start"); }

    // the game's role
    public static void saveRoleID(String v) { put(SPParam.REDPACKETROLEID, v); }
    /**
     * The role id, level and server id sit under the REDPACKET-named keys, and their getters
     * return empty strings until the game saves a role.
     */
    public static String getRoleID() { return get(SPParam.REDPACKETROLEID, ""); }
    public static void saveRoleLevel(String v) { put(SPParam.REDPACKETROLELEVEL, v); }
    public static String getRoleLevel() { return get(SPParam.REDPACKETROLELEVEL, ""); }
    public static void saveServerID(String v) { put(SPParam.REDPACKETSEVERID, v); }
    public static String getServerID() { return get(SPParam.REDPACKETSEVERID, ""); }
    public static void saveServerName(String v) { put(SPParam.SEVERNAME, v); }
    public static String getServerName() { return get(SPParam.SEVERNAME, ""); }
    public static void saveRoleName(String v) { put(SPParam.ROLENAME, v); }
    public static String getRoleName() { return get(SPParam.ROLENAME, ""); }
    public static void saveVipLevel(String v) { put(SPParam.VIPLEVEL, v); }
    public static String getVipLevel() { return get(SPParam.VIPLEVEL, ""); }
    public static void saveRegisterTime(String v) { put(SPParam.REGISTERTIME, v); }
    public static String getRegisterTime() { return get(SPParam.REGISTERTIME, ""); }
    public static void saveAmount(String v) { put(SPParam.AMOUNT, v); }
    public static String getAmount() { return get(SPParam.AMOUNT, ""); }

    // server switches
    public static void saveEnableEmulatorReg(boolean v) { putFlag(SPParam.ENABLEMULATORREG, v); }
    /**
     * The emulator-registration switch above can be saved but has no getter here, and the
     * quick-login switches default to off.
     */
    public static void saveEnableMobileQuickLogin(boolean v) { putFlag(SPParam.ENABLEQUICKLOGIN, v); }
    public static boolean getEnableMobileQuickLogin() { return flag(SPParam.ENABLEQUICKLOGIN, false); }
    public static void saveEnableGuestQuickLogin(boolean v) { putFlag(SPParam.ENABLEGUESTLOGIN, v); }
    public static boolean getEnableGuestQuickLogin() { return flag(SPParam.ENABLEGUESTLOGIN, false); }
    public static void saveEnableTapLogin(boolean v) { putFlag(SPParam.ENABLETAPLOGIN, v); }
    public static boolean getEnableTapLogin() { return flag(SPParam.ENABLETAPLOGIN, false); }
    /**
     * Username login is the only switch that is on by default, and this class has no setter for
     * it.
     */
    public static boolean getEnableUsernameLogin() { return flag(SPParam.ENABLEUSERNAMELOGIN, true); }

    // the logged-in user
    public static void saveUserID(String v) { put(SPParam.USERID, v); }
    public static String getUserId() { return get(SPParam.USERID, ""); }
    public static void saveToken(String v) { put(SPParam.TOKEN, v); }
    /**
     * HttpsRequest reads this value for the token header; an empty value means requests go out
     * without one.
     */
    public static String getToken() { return get(SPParam.TOKEN, ""); }
    public static void saveLoginType(String v) { put(SPParam.LOGINTYPE, v); }
    public static String getLoginType() { return get(SPParam.LOGINTYPE, ""); }
    /**
     * Holds the response's "id" field, as savaUserInfo shows.
     */
    public static void savaSubmitId(String v) { put(SPParam.SUBMITID, v); }
    public static String getSubmitId() { return get(SPParam.SUBMITID, ""); }
    /**
     * The id, phone number, bind state, account, login window and the server flags below have no
     * public setters; only savaUserInfo writes them.
     */
    public static String getYingId() { return get(SPParam.YINGID, ""); }
    public static String getPhoneNumber() { return get(SPParam.PHONENUMBER, ""); }
    public static boolean getIsBindPhone() { return flag(SPParam.HASBINDPHONE, false); }
    public static boolean getIsRealName() { return flag(SPParam.REALNAME, false); }
    public static void saveIsRealName(boolean v) { putFlag(SPParam.REALNAME, v); }
    public static boolean getHasPwd() { return flag(SPParam.HASPWD, false); }
    public static void saveHasPwd(boolean v) { putFlag(SPParam.HASPWD, v); }
    public static String getAccount() { return get(SPParam.ACCOUNT, ""); }
    public static boolean getIdCardAuth() { return flag(SPParam.ENABLEIDCARDAUTH, false); }
    public static boolean getEnableOnlineLimit() { return flag(SPParam.ENABLEONLINELIMIT, false); }
    public static boolean getOpenGift() { return flag(SPParam.OPENGIFT, false); }
    /**
     * Returns the stored loginAlertAdWindow text as it was saved.
     */
    public static String getLoginWindow() { return get(SPParam.LOGIN_WINDOW, ""); }
    /** When the bind-phone prompt was last put off, in milliseconds; "0" when never. */
    public static String getCurrentTimeMills() { return get(SPParam.CURRENTTIMEMILLS, "0"); }
    /**
     * Stored as text, so callers convert to and from a long themselves.
     */
    public static void saveCurrentTimeMills(String v) { put(SPParam.CURRENTTIMEMILLS, v); }

    /**
     * Stores what a login or register response says about the user. Fields the response lacks
     * keep their stored values.
     */
    public static void savaUserInfo(JSONObject json) {
        // A field that is present overwrites the stored value even when it is empty; only an
        // absent field is left alone.
        if (json.has("userID")) saveUserID(json.optString("userID"));
        if (json.has("yingID")) put(SPParam.YINGID, json.optString("yingID"));
        // The token saved here is the one HttpsRequest sends on later requests.
        if (json.has("token")) saveToken(json.optString("token"));
        if (json.has("id")) savaSubmitId(json.optString("id"));
        if (json.has("accountType")) saveLoginType(json.optString("accountType"));
        if (json.has("phoneNumber")) put(SPParam.PHONENUMBER, json.optString("phoneNumber"));
        if (json.has("account")) put(SPParam.ACCOUNT, json.optString("account"));
        if (json.has("loginAlertAdWindow")) put(SPParam.LOGIN_WINDOW, json.optString("loginAlertAdWindow"));
        // Flags are true only for the number 1: e.g. hasPwd 1 stores true, while 0, 2 or a
        // non-numeric value stores false.
        if (json.has("hasPwd")) putFlag(SPParam.HASPWD, 1 == json.optInt("hasPwd"));
        if (json.has("hasBindPhone")) putFlag(SPParam.HASBINDPHONE, 1 == json.optInt("hasBindPhone"));
        if (json.has("realname")) putFlag(SPParam.REALNAME, 1 == json.optInt("realname"));
        if (json.has("enableIdCardAuth")) putFlag(SPParam.ENABLEIDCARDAUTH, 1 == json.optInt("enableIdCardAuth"));
        if (json.has("enableOnlineLimit")) putFlag(SPParam.ENABLEONLINELIMIT, 1 == json.optInt("enableOnlineLimit"));
        // openRewardFunction feeds OPENGIFT, which getOpenGift reads back.
        if (json.has("openRewardFunction")) putFlag(SPParam.OPENGIFT, 1 == json.optInt("openRewardFunction"));
    }
}
