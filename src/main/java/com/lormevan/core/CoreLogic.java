/*
 * Builds, signs and sends the SDK's server requests for SMS codes, phone binding, registration,
 * login, password changes, real-name checks, account cancellation, online limits, device and role
 * reports, event logs, configuration, feedback, uploads and gifts. Most methods copy chosen caller
 * fields into a fresh HashMap, add a timestamp and the optional bi_act_id or ad_game_id read from
 * YingSP, then sign the map's query string with InfoUtil.makeSign and the stored app secret. The
 * GET calls append the sign to that query string in the URL; the POST calls put the sign into the
 * map after signing and send the map as the body. Feedback and user-center calls instead post Gson
 * JSON text through doHttpsPostNew without the app secret. Results reach the caller's
 * RequestCallback, while report methods pass their own callback that only logs.
 */
package com.lormevan.core;

import android.text.TextUtils;
import android.util.Log;

import com.lormevan.base.config.YingConfig;
import com.lormevan.base.log.YLog;
import com.lormevan.base.net.HttpsRequest;
import com.google.gson.Gson;
import com.lormevan.base.utils.InfoUtil;
import com.lormevan.base.utils.PhoneUtils;
import com.lormevan.base.utils.SPUtils;
import com.lormevan.base.utils.Utils;
import com.lormevan.base.utils.YingSP;

import java.util.HashMap;
import java.util.Map;

public class CoreLogic {

    /**
     * Log tag shared by every YLog and Log call in this class.
     */
    private final static String TAG = "Ying-CoreLogic";

    /**
     * 发送验证码
     * 参数action  操作类型
     * 参数phoneNumber  手机号
     * @param map
     */
    public static void sendSMS(final Map<String,String> map, HttpsRequest.RequestCallback requestCallback) {
        // Only the fields copied here are sent; any other entries in the caller's map are ignored.
        HashMap<String, String> dmap = new HashMap<>();

        dmap.put("action", map.get("action"));
        dmap.put("phoneNumber", map.get("phoneNumber"));
        dmap.put("channelID",  YingSP.getChannelId());
        // Timestamp in whole seconds, e.g. 1700000000123 ms becomes "1700000000". onlineLimit,
        // apiConfig, uploadGs, submitExtraData and log send milliseconds instead.
        dmap.put("ts",  "" + System.currentTimeMillis() / 1000);
        // TextUtils.isEmpty treats null and "" alike, so when no bi_act_id is stored the key is
        // left out rather than sent empty.
        if (!TextUtils.isEmpty(YingSP.getBiActId())) {
            dmap.put("bi_act_id", YingSP.getBiActId());
        }

        YLog.d(TAG, "sendSMS: " + dmap.toString());

        String appSecret = YingSP.getAppSecret();
        String paramString = InfoUtil.makeQueryString(dmap);
        // The sign covers the query string built before the sign is appended, so the signature
        // never includes its own value.
        String sign = InfoUtil.makeSign(paramString, appSecret);

        paramString = paramString + "&sign=" + sign;
        // URL is the endpoint base, then the app id, then the signed query; as a GET, every
        // parameter travels in the URL.
        String url = YingConfig.sendSMS_URL + YingSP.getAppId() + "?" + paramString;

        HttpsRequest.doHttpsGet(url, requestCallback);
    }


    /**
     * 绑定手机号
     * @param map
     */
    public static void bindPhone(final Map<String,String> map, HttpsRequest.RequestCallback requestCallback) {
        // phoneNumber, code and userID are always put, even when the caller's map lacks them,
        // while pwd is added only when non-empty.
        HashMap<String, String> dmap = new HashMap<>();

        dmap.put("phoneNumber", map.get("phoneNumber"));
        dmap.put("code", map.get("code"));
        dmap.put("userID", map.get("userID"));
        String pwd = map.get("pwd");
        if (!TextUtils.isEmpty(pwd)) {
            dmap.put("pwd", pwd);
        }
        if (!TextUtils.isEmpty(YingSP.getBiActId())) {
            dmap.put("bi_act_id", YingSP.getBiActId());
        }

        dmap.put("ts",  "" + System.currentTimeMillis() / 1000);
        // 只打印参数名，避免密码进入日志
        YLog.d(TAG, "bindPhone: " + dmap.keySet());


        String appSecret = YingSP.getAppSecret();
        String paramString = InfoUtil.makeQueryString(dmap);
        String sign = InfoUtil.makeSign(paramString, appSecret);
        paramString = paramString + "&sign=" + sign;
        String url = YingConfig.Bind_URL + YingSP.getAppId() + "?" + paramString;

        HttpsRequest.doHttpsGet(url, requestCallback);
    }


    /**
     * 修改密码
     * @param map
     */
    public static void updatePwd(final Map<String,String> map, HttpsRequest.RequestCallback requestCallback) {
        HashMap<String, String> dmap = new HashMap<>();

        // Unlike bindPhone, pwd is sent here whether or not it is empty.
        dmap.put("phoneNumber", map.get("phoneNumber"));
        dmap.put("code", map.get("code"));
        dmap.put("pwd",  map.get("pwd"));
        dmap.put("ts",  "" + System.currentTimeMillis() / 1000);
        if (!TextUtils.isEmpty(YingSP.getBiActId())) {
            dmap.put("bi_act_id", YingSP.getBiActId());
        }
        YLog.d( TAG, "updatePwd: " + dmap.keySet());

        String appSecret = YingSP.getAppSecret();
        String paramString = InfoUtil.makeQueryString(dmap);
        String sign = InfoUtil.makeSign(paramString, appSecret);
        paramString = paramString + "&sign=" + sign;
        String url = YingConfig.Update_URL + YingSP.getAppId() + "?" + paramString;

        HttpsRequest.doHttpsGet(url, requestCallback);
    }


    /**
     * 手机号注册新用户
     * @param map
     */
    public static void register(final Map<String,String> map, HttpsRequest.RequestCallback requestCallback) {
        HashMap<String, String> dmap = new HashMap<>();


        // type must be present and numeric: Integer.valueOf throws NumberFormatException on null
        // or on text such as "a", before any request is built.
        int type = Integer.valueOf(map.get("type"));
        // Type 1 sends phone number, SMS code and password; type 2 sends userID and password. Any
        // other value sends only the shared fields below.
        if (type == 1) {
            dmap.put("phoneNumber", map.get("phoneNumber"));
            dmap.put("code", map.get("code"));
            dmap.put("pwd", map.get("pwd"));
        }

        if (type == 2) {
            dmap.put("userID", map.get("userID"));
            dmap.put("pwd", map.get("pwd"));
        }

        // Re-rendered from the parsed int, so an input of "01" goes out as "1".
        dmap.put("type", "" + type);
        dmap.put("ts", "" + System.currentTimeMillis() / 1000);
        dmap.put("channelID", YingSP.getChannelId());
        // Device identifiers are read from PhoneUtils with the application context.
        dmap.put("deviceID",PhoneUtils.getImei(Utils.getApp()));
        dmap.put("androidID", PhoneUtils.getAndroidId(Utils.getApp()));

        // ad_game_id, like bi_act_id, is added only when YingSP holds a non-empty value.
        if (!TextUtils.isEmpty(YingSP.getAdGameId())) {
            dmap.put("ad_game_id", YingSP.getAdGameId());
        }
        if (!TextUtils.isEmpty(YingSP.getBiActId())) {
            dmap.put("bi_act_id", YingSP.getBiActId());
        }
        YLog.d( TAG, "register: " +  dmap.keySet());

        String appSecret = YingSP.getAppSecret();
        String paramString = InfoUtil.makeQueryString(dmap);
        String sign = InfoUtil.makeSign(paramString, appSecret);
        paramString = paramString + "&sign=" + sign;
        String url = YingConfig.Registered_URL + YingSP.getAppId() + "?" + paramString;

        HttpsRequest.doHttpsGet(url, requestCallback);
    }


    /**
     * 登录
     * @param map
     */
    public static void login(final Map<String,String> map, HttpsRequest.RequestCallback requestCallback) {
        HashMap<String, String> dmap = new HashMap<>();

        // Same parse rule as register: a missing or non-numeric type throws here.
        int type = Integer.valueOf(map.get("type"));

        // Phone login. phoneType is always sent; each credential is added only when non-empty, so
        // the caller chooses password, SMS code or phoneToken login by which fields it fills.
        if (type == 1) {
            dmap.put("phoneType", map.get("phoneType"));//一键登录运营商类型
            if (!TextUtils.isEmpty(map.get("phoneNumber"))) {
                dmap.put("phoneNumber", map.get("phoneNumber"));
            }
            if (!TextUtils.isEmpty(map.get("pwd"))) {
                dmap.put("pwd", map.get("pwd"));
            }
            if (!TextUtils.isEmpty(map.get("code"))) {
                dmap.put("code", map.get("code"));
            }
            if (!TextUtils.isEmpty(map.get("phoneToken"))) {
                dmap.put("phoneToken", map.get("phoneToken"));//换取手机号的token
            }
        }

        // Type 2 sends userID and password, both put even when absent.
        if (type == 2) {
            dmap.put("userID", map.get("userID"));
            dmap.put("pwd", map.get("pwd"));
        }

        // Type 3 sends only the userID.
        if (type == 3) {
            dmap.put("userID", map.get("userID"));
        }

        // Type 4 sends kid, macKey and openId as given.
        if (type == 4) {
            dmap.put("kid", map.get("kid"));
            dmap.put("macKey", map.get("macKey"));
            dmap.put("openId", map.get("openId"));
        }
        dmap.put("deviceID", PhoneUtils.getImei(Utils.getApp()));
        // Unlike register, the caller's original text is sent, so "01" takes branch 1 but goes out
        // as "01".
        dmap.put("type", map.get("type"));
        dmap.put("channelID", YingSP.getChannelId());

        if (!TextUtils.isEmpty(YingSP.getAdGameId())) {
            dmap.put("ad_game_id", YingSP.getAdGameId());
        }
        if (!TextUtils.isEmpty(YingSP.getBiActId())) {
            dmap.put("bi_act_id", YingSP.getBiActId());
        }

        dmap.put("ts",  ""+System.currentTimeMillis()/1000);

        YLog.d( TAG, "login: " + dmap.keySet());


        String appSecret = YingSP.getAppSecret();
        String paramString = InfoUtil.makeQueryString(dmap);
        String sign = InfoUtil.makeSign(paramString, appSecret);
        paramString = paramString + "&sign=" + sign;
        String url = YingConfig.Login_URL + YingSP.getAppId() + "?" + paramString;

        HttpsRequest.doHttpsGet(url, requestCallback);
    }


    /**
     * 自动登录
     * @param map
     */
    public static void autoLogin(final Map<String,String> map, HttpsRequest.RequestCallback requestCallback) {
        HashMap<String, String> dmap = new HashMap<>();

        // The same numeric type rule applies here.
        int type = Integer.valueOf(map.get("type"));
        String phone = map.get("phoneNumber");
        // phoneNumber is added only for type 1 with a non-empty value; the key must be in the map,
        // since equals is called on it directly.
        if (type == 1  && !phone.equals("")) {
            dmap.put("phoneNumber", phone);
        }
        dmap.put("type", ""+type);
        // token and userID are always put, for every type.
        dmap.put("token", map.get("token"));
        dmap.put("userID", map.get("userID"));
        dmap.put("channelID", YingSP.getChannelId());

        dmap.put("ts",  "" + System.currentTimeMillis() / 1000);
        dmap.put("deviceID", PhoneUtils.getImei(Utils.getApp()));
        dmap.put("androidID", PhoneUtils.getAndroidId(Utils.getApp()));
        if (!TextUtils.isEmpty(YingSP.getAdGameId())) {
            dmap.put("ad_game_id", YingSP.getAdGameId());
        }
        if (!TextUtils.isEmpty(YingSP.getBiActId())) {
            dmap.put("bi_act_id", YingSP.getBiActId());
        }




        YLog.d(TAG, "autoLogin: " + dmap.keySet());

        String appSecret = YingSP.getAppSecret();
        String paramString = InfoUtil.makeQueryString(dmap);
        String sign = InfoUtil.makeSign(paramString, appSecret);
        paramString = paramString + "&sign=" + sign;
        // Posts to the same Login_URL as login; the parameters, such as token, are what differ.
        String url = YingConfig.Login_URL + YingSP.getAppId() + "?" + paramString;

        HttpsRequest.doHttpsGet(url, requestCallback);
    }


    /**
     * 上报gs数据
     * @param map
     */
    public static void uploadGs(final Map<String,String> map) {
        HashMap<String, String> dmap = new HashMap<>();


        // Milliseconds, not seconds, and sent under the key "timestamp" rather than "ts".
        String ts = System.currentTimeMillis()+"";
        // Caller fields keep their snake_case names; "secret" and "reportUrl" are read from the
        // map but never sent as fields.
        dmap.put("user_id", map.get("user_id"));
        dmap.put("channel_id", map.get("channel_id"));
        dmap.put("app_id", map.get("app_id"));
        dmap.put("agent_id", map.get("agent_id"));
        dmap.put("platform", map.get("platform"));
        dmap.put("timestamp", ts);
        if (!TextUtils.isEmpty(YingSP.getBiActId())) {
            dmap.put("bi_act_id", YingSP.getBiActId());
        }

        YLog.d(TAG, "uploadGs: " + dmap.toString());

        // Uses the GS variants of the query and sign helpers, keyed by the caller's secret instead
        // of the stored app secret.
        String paramString = InfoUtil.makeQueryStringGS(dmap);
        String sign = InfoUtil.makeSignGS(paramString, map.get("secret"));
        // The sign joins the map only after signing, so it is not covered by itself, and the whole
        // map is posted as the body.
        dmap.put("sign", sign);
        String url = map.get("reportUrl");

        YLog.d(TAG, "url===" + url);
        YLog.d(TAG, "hashMap===" + dmap.toString());

        // With no reportUrl the method returns after signing and logging, so nothing is sent and
        // no callback runs.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Fire-and-forget: both outcomes are only logged, and nothing is retried.
        HttpsRequest.doHttpsPost(url, dmap, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                Log.d(TAG, "uploadGs onSuccess: " + msg);
            }

            @Override
            public void onFail(int code, String msg) {
                Log.d(TAG, "uploadGs onFail: " + msg);
            }
        });
    }


    /**
     * 判断时间限制
     * @param map
     * @param requestCallback
     */
    public static void onlineLimit(Map<String, String> map, HttpsRequest.RequestCallback requestCallback) {
        // uniqueId is optional; when empty only ts and the optional bi_act_id are signed.
        String uniqueId = map.get("uniqueId");
        HashMap<String, String> pMap = new HashMap<>();

        // Milliseconds here, e.g. "1700000000123", not the seconds used by the login calls.
        pMap.put("ts",  "" + System.currentTimeMillis());
        if (!TextUtils.isEmpty(uniqueId)) {
            pMap.put("uniqueId", map.get("uniqueId"));
        }
        if (!TextUtils.isEmpty(YingSP.getBiActId())) {
            pMap.put("bi_act_id", YingSP.getBiActId());
        }

        String paramString = InfoUtil.makeQueryString(pMap);
        String sign = InfoUtil.makeSign(paramString, YingSP.getAppSecret());
        pMap.put("sign", sign);
        // App id goes in the path; parameters and sign go in the POST body.
        String url = YingConfig.ONLINE_LIMIT + YingSP.getAppId();
        HttpsRequest.doHttpsPost(url, pMap, requestCallback);
    }


    /**
     * 实名认证
     * @param map
     * @param requestCallback
     */
    public static void realName(Map<String, String> map, HttpsRequest.RequestCallback requestCallback) {
        HashMap<String, String> pMap = new HashMap<>();

        // Name and ID number are copied as given and always put, even when absent.
        pMap.put("realName", map.get("realName"));
        pMap.put("idCardNo", map.get("idCardNo"));
        pMap.put("ts",  "" + System.currentTimeMillis()/1000);
        if (!TextUtils.isEmpty(YingSP.getBiActId())) {
            pMap.put("bi_act_id", YingSP.getBiActId());
        }

        YLog.d( TAG, "realName: " + pMap.toString());

        String paramString = InfoUtil.makeQueryString(pMap);
        String sign = InfoUtil.makeSign(paramString, YingSP.getAppSecret());
        // Added after signing, as in the other POST calls.
        pMap.put("sign", sign);

        String url = YingConfig.REAL_NAME_URL + YingSP.getAppId();
        YLog.d(TAG, "url : " + url);
        YLog.d(TAG, "hashMap : " + pMap.toString());

        HttpsRequest.doHttpsPost(url,pMap,requestCallback);
    }


    /**
     * 获取渠道优化配置
     * @param requestCallback
     */
    public static void apiConfig(HttpsRequest.RequestCallback requestCallback) {
        // The extra empty strings only make text: this is the millisecond time, e.g.
        // "1700000000123".
        HashMap<String, String> dmap = new HashMap<>();

        dmap.put("ts",  "" + System.currentTimeMillis()+"");
        if (!TextUtils.isEmpty(YingSP.getBiActId())) {
            dmap.put("bi_act_id", YingSP.getBiActId());
        }

        String paramString = InfoUtil.makeQueryString(dmap);
        String sign = InfoUtil.makeSign(paramString, YingSP.getAppSecret());
        dmap.put("sign", sign);
        // Both app id and channel id are path segments, separated by "/".
        String url = YingConfig.CONFIG + YingSP.getAppId() + "/" + YingSP.getChannelId();
        HttpsRequest.doHttpsPost(url, dmap, requestCallback);
    }


    /**
     * 获取证书oaid
     * @param requestCallback
     */
    public static void apiConfigCert(HttpsRequest.RequestCallback requestCallback) {
        HashMap<String, String> dmap = new HashMap<>();

        // Signs only the timestamp; unlike apiConfig, no bi_act_id is added.
        dmap.put("ts",  "" + System.currentTimeMillis()+"");

        String paramString = InfoUtil.makeQueryString(dmap);
        String sign = InfoUtil.makeSign(paramString, YingSP.getAppSecret());
        dmap.put("sign", sign);
        // Same path layout as apiConfig under the CONFIG_OAID base.
        String url = YingConfig.CONFIG_OAID + YingSP.getAppId() + "/" + YingSP.getChannelId();
        HttpsRequest.doHttpsPost(url, dmap, requestCallback);
    }


    /**
     * 修改密码
     * @param requestCallback
     */
    public static void changePwd(final Map<String,String> map, HttpsRequest.RequestCallback requestCallback) {
        // Old password, new password and its repeat are passed through unchecked; any match
        // between password and repassword is left to the server.
        HashMap<String, String> dmap = new HashMap<>();

        dmap.put("oldPassword", map.get("oldPassword"));
        dmap.put("password", map.get("password"));
        dmap.put("repassword", map.get("repassword"));
        dmap.put("ts",  "" + System.currentTimeMillis()/1000);
        if (!TextUtils.isEmpty(YingSP.getBiActId())) {
            dmap.put("bi_act_id", YingSP.getBiActId());
        }
        YLog.d(TAG, "changePwd: " + dmap.keySet());

        String appSecret = YingSP.getAppSecret();
        String paramString = InfoUtil.makeQueryString(dmap);
        String sign = InfoUtil.makeSign(paramString, appSecret);
        paramString = paramString + "&sign=" + sign;
        String url = YingConfig.CHANGE_PASSWORD_URL + YingSP.getAppId() + "?" + paramString;

        HttpsRequest.doHttpsGet(url, requestCallback);
    }

    /**
     * 设置密码
     * @param requestCallback
     */
    public static void setPwd(final Map<String,String> map, HttpsRequest.RequestCallback requestCallback) {
        // Like changePwd but without oldPassword, and sent to SET_PASSWORD_URL.
        HashMap<String, String> dmap = new HashMap<>();

        dmap.put("password", map.get("password"));
        dmap.put("repassword", map.get("repassword"));
        dmap.put("ts",  "" + System.currentTimeMillis()/1000);
        if (!TextUtils.isEmpty(YingSP.getBiActId())) {
            dmap.put("bi_act_id", YingSP.getBiActId());
        }
        YLog.d(TAG, "changePwd: " + dmap.keySet());

        String appSecret = YingSP.getAppSecret();
        String paramString = InfoUtil.makeQueryString(dmap);
        String sign = InfoUtil.makeSign(paramString, appSecret);
        paramString = paramString + "&sign=" + sign;
        String url = YingConfig.SET_PASSWORD_URL + YingSP.getAppId() + "?" + paramString;

        HttpsRequest.doHttpsGet(url, requestCallback);
    }


    /**
     * 提交游戏用户信息
     * @param map
     */
    public static void submitExtraData(final Map<String, String> map) {

        HashMap<String, String> dmap = new HashMap<>();

        // The stored submit id, or "0" when none is stored.
        dmap.put("id", TextUtils.isEmpty(YingSP.getSubmitId()) ? "0" : YingSP.getSubmitId());
        // Concatenation with "" turns a null value into the text "null" rather than a null entry.
        dmap.put("appID", YingSP.getAppId() + "");
        dmap.put("channelID", YingSP.getChannelId() + "");
        // The IMEI lookup here uses Utils.getAct() rather than the application context used
        // elsewhere.
        dmap.put("deviceID", PhoneUtils.getImei(Utils.getAct()) + "");
        // Role and server fields are copied from the caller as given.
        dmap.put("opType", map.get("opType"));
        dmap.put("roleID", map.get("roleID"));
        dmap.put("roleLevel", map.get("roleLevel"));
        dmap.put("roleName", map.get("roleName"));
        dmap.put("serverID", map.get("serverID"));
        dmap.put("serverName", map.get("serverName"));
        // Milliseconds, as text.
        dmap.put("ts", System.currentTimeMillis() + "");

        if (!TextUtils.isEmpty(YingSP.getAdGameId())) {
            dmap.put("ad_game_id", YingSP.getAdGameId());
        }
        if (!TextUtils.isEmpty(YingSP.getBiActId())) {
            dmap.put("bi_act_id", YingSP.getBiActId());
        }


        String appSecret = YingSP.getAppSecret();
        String paramString = InfoUtil.makeQueryString(dmap);
        String sign = InfoUtil.makeSign(paramString, appSecret);
        // Sign added after the query string is built, so it is not part of the signed text.
        dmap.put("sign", sign);

        // App id is appended to the endpoint; both outcomes are only logged.
        HttpsRequest.doHttpsPost(YingConfig.Updata_Info_URL + YingSP.getAppId(), dmap, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                Log.d(TAG, "submitExtraData onSuccess: " );
            }

            @Override
            public void onFail(int code, String msg) {
                Log.d(TAG, "submitExtraData onFail: " + msg);
            }
        });
    }


    /**
     * 设备上报
     */
    public static void deviceReport() {

        String channel_id = YingSP.getChannelId();
        // deviceID and deviceImei both come from getImei, so they carry the same value.
        String device_id = PhoneUtils.getImei(Utils.getApp());
        String device_dpi = PhoneUtils.getDeviceDpi(Utils.getApp());
        String device_imei = PhoneUtils.getImei(Utils.getApp());
        // Hard-coded OS code, per the note beside it.
        String device_os = "1";//设备 android:1
        String device_type = PhoneUtils.getDeviceType();

        String mac = PhoneUtils.getNewMac();
        // OAID stored in SPUtils under "oaid"; an empty string is sent when none is stored.
        String oaid = SPUtils.getInstance().getString("oaid", "");
        String meid = PhoneUtils.getMeidOnly(Utils.getAct(), 0);

        // Seconds, unlike log and submitExtraData.
        String ts = "" + System.currentTimeMillis() / 1000;

        HashMap<String, String> dmap = new HashMap<>();
        dmap.put("channelID", channel_id);
        dmap.put("deviceID", device_id);
        dmap.put("deviceDpi", device_dpi);
        dmap.put("deviceImei", device_imei);
        dmap.put("deviceOS", device_os);
        dmap.put("deviceType", device_type);
        dmap.put("mac", mac);


        if (!TextUtils.isEmpty(YingSP.getAdGameId())) {
            dmap.put("ad_game_id", YingSP.getAdGameId());
        }
        if (!TextUtils.isEmpty(YingSP.getBiActId())) {
            dmap.put("bi_act_id", YingSP.getBiActId());
        }
        dmap.put("ts", ts);
        dmap.put("oaID", oaid);
        // Whatever YingSP holds now; after a successful report it becomes "unStart", so later
        // reports send that value.
        dmap.put("first_start", YingSP.getFirstStart());
        dmap.put("meID", meid);

        String appSecret = YingSP.getAppSecret();
        String paramString= InfoUtil.makeQueryString(dmap);
        String sign = InfoUtil.makeSign(paramString, appSecret);
        // Every field above, including oaID and meID, is covered by the sign, which is added last.
        dmap.put("sign", sign);

        Log.d(TAG, "dmap:" + dmap.toString());
        String url = YingConfig.DEVICE_REPORT_URL + YingSP.getAppId();

        HttpsRequest.doHttpsPost(url, dmap, new HttpsRequest.RequestCallback() {

            @Override
            public void onSuccess(String msg, Object data) {
                Log.d(TAG, "deviceReport onSuccess: " + msg);
                // Saved only on success, so a failed report leaves the earlier value to be sent
                // again next time.
                YingSP.saveFirstStart("unStart");
            }

            @Override
            public void onFail(int code, String msg) {
                Log.d(TAG, "deviceReport onFail: " + msg);
            }
        });
    }


    /**
     * 日志统计
     */
    public static void log(Map<String, String> map) {
        HashMap<String, String> pMap = new HashMap<>();

        // userID and eventID are copied as given; deviceID gets "" appended, so a null becomes
        // "null".
        pMap.put("userID", map.get("userID"));
        pMap.put("eventID", map.get("eventID"));
        pMap.put("deviceID", PhoneUtils.getImei(Utils.getApp()) + "");
        pMap.put("oaid", SPUtils.getInstance().getString("oaid"));
        pMap.put("ts", System.currentTimeMillis() + "");
        if (!TextUtils.isEmpty(YingSP.getBiActId())) {
            pMap.put("bi_act_id", YingSP.getBiActId());
        }
        // ext is optional and added only when non-empty.
        String str = map.get("ext");
        if (!TextUtils.isEmpty(str)) {
            pMap.put("ext", str);
        }
        String paramString = InfoUtil.makeQueryString(pMap);
        String sign = InfoUtil.makeSign(paramString,YingSP.getAppSecret());
        pMap.put("sign", sign);
        // App id and channel id form the path, as in apiConfig.
        String url = YingConfig.LOG + YingSP.getAppId() + "/" + YingSP.getChannelId();

        // Both outcomes are only logged, with no retry.
        HttpsRequest.doHttpsPost(url, pMap, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                Log.d(TAG, "log onSuccess: ");
            }

            @Override
            public void onFail(int code, String msg) {
                Log.d(TAG, "log onFail: " );
            }
        });
    }

    /**
     * 账号注销
     * @param map
     * @param requestCallback
     */
    public static void accountLogout(Map<String, String> map, HttpsRequest.RequestCallback requestCallback) {
        // Unlike most signed calls, no timestamp is added here; only action, token and the
        // optional bi_act_id are signed.
        String url = YingConfig.ACCOUNT_LOGOUT + YingSP.getAppId();

        HashMap<String, String> pMap = new HashMap<>();

        pMap.put("action", map.get("action"));
        pMap.put("token", map.get("token"));
        if (!TextUtils.isEmpty(YingSP.getBiActId())) {
            pMap.put("bi_act_id", YingSP.getBiActId());
        }
        String paramString = InfoUtil.makeQueryString(pMap);
        String sign = InfoUtil.makeSign(paramString, YingSP.getAppSecret());
        pMap.put("sign", sign);
        // Posts with the caller's callback, so the caller handles the result.
        HttpsRequest.doHttpsPost(url, pMap, requestCallback);
    }

    /**
     * 获取反馈列表
     * @param map
     * @param requestCallback
     */
    public static void feedbackList(Map<String, Object> map, HttpsRequest.RequestCallback requestCallback) {

        // The caller's map becomes JSON text as is; no sign, timestamp or app id is added.
        String paramString = new Gson().toJson(map);

        String url =YingConfig.FEEDBACK_LIST;

        HttpsRequest.doHttpsPostNew(url, paramString, requestCallback);
    }


    /**
     * 创建反馈
     * @param requestCallback
     */
    public static void feedbackAdd(String param, HttpsRequest.RequestCallback requestCallback) {
        // param is already the body text and is posted unchanged.
        String url = YingConfig.FEEDBACK_ADD;

        HttpsRequest.doHttpsPostNew(url, param, requestCallback);
    }


    /**
     * 根据反馈id查看对应的反馈列表
     * @param param
     * @param requestCallback
     */
    public static void feedbackContinue(String param, HttpsRequest.RequestCallback requestCallback) {
        // Same as feedbackAdd: the caller's text is the whole body.
        String url = YingConfig.FEEDBACK_CONTINUE;

        HttpsRequest.doHttpsPostNew(url, param, requestCallback);
    }

    /**
     * 反馈问题回复
     * @param map
     * @param requestCallback
     */
    public static void feedbackInfo(Map<String, Object> map, HttpsRequest.RequestCallback requestCallback) {

        // Same path as feedbackList, to the FEEDBACK_INFO endpoint.
        String paramString = new Gson().toJson(map);

        String url = YingConfig.FEEDBACK_INFO;

        HttpsRequest.doHttpsPostNew(url, paramString, requestCallback);
    }

    /**
     * 文件上传
     * @param requestCallback
     */
    public static void fileUpload(Map<String, String> map, HttpsRequest.RequestCallback requestCallback) {

        String paramString = new Gson().toJson(map);
        // The sign covers the JSON text, not a query string, and uses a constant key instead of
        // the app secret; it travels in the URL query while the JSON goes in the body.
        String sign = InfoUtil.makeSign(paramString, "YOUR_UPLOAD_SIGN_KEY");
        String url = YingConfig.SDK_UPLOAD + "?sign=" + sign;

        HttpsRequest.doHttpsPostNew(url, paramString, requestCallback);
    }

    /**
     * 用户中心
     * @param map
     * @param requestCallback
     */
    public static void userCenter(Map<String, String> map, HttpsRequest.RequestCallback requestCallback) {
        // The caller's map is sent as JSON, unsigned.
        String paramString = new Gson().toJson(map);
        String url = YingConfig.SDK_USER_CENTER;

        HttpsRequest.doHttpsPostNew(url, paramString, requestCallback);
    }
    /**
     * Copies 14 fixed keys into a new map; a key absent from the input becomes a null value, since
     * HashMap accepts nulls.
     */
    private static HashMap<String, Object> setHeadMap(Map<String, Object> map) {
        HashMap<String, Object> pMap = new HashMap<>();

        pMap.put("app_id", map.get("app_id"));
        pMap.put("channel_id", map.get("channel_id"));
        pMap.put("open_id", map.get("open_id"));
        pMap.put("os_type", map.get("os_type"));
        pMap.put("role_id", map.get("role_id"));
        pMap.put("level", map.get("level"));
        pMap.put("role_name", map.get("role_name"));
        pMap.put("zone_id", map.get("zone_id"));
        pMap.put("zone_name", map.get("zone_name"));
        pMap.put("account", map.get("account"));
        pMap.put("sdk_version", map.get("sdk_version"));
        pMap.put("vip_level", map.get("vip_level"));
        pMap.put("register_time", map.get("register_time"));
        pMap.put("amount", map.get("amount"));

        return pMap;
    }

    /**
     * 获取礼包列表
     * @param map
     * @param requestCallback
     */
    public static void giftList(Map<String, String> map, HttpsRequest.RequestCallback requestCallback) {

        // The signature covers every entry the caller supplied, and "sign" is then written into
        // the caller's own map. Reusing that map for a second call therefore signs the old "sign"
        // entry as well.
        String paramString = InfoUtil.makeQueryString(map);
        // Signed with the stored app secret, as the account calls are.
        String sign = InfoUtil.makeSign(paramString, YingSP.getAppSecret());

        map.put("sign", sign);
        String url = YingConfig.GIFTLIST;

        // The URL has no app id appended, unlike the report endpoints.
        HttpsRequest.doHttpsPost(url, map, requestCallback);
    }

    /**
     * 领取礼包
     * @param map
     * @param requestCallback
     */
    public static void giftReceive(Map<String, String> map, HttpsRequest.RequestCallback requestCallback) {

        // Same rule as giftList: the caller's map gains a "sign" entry.
        String paramString = InfoUtil.makeQueryString(map);
        String sign = InfoUtil.makeSign(paramString, YingSP.getAppSecret());
        // Fixed endpoint with no app id, as in giftList.
        String url = YingConfig.GIFTRECEIVE;

        map.put("sign", sign);
        HttpsRequest.doHttpsPost(url, map, requestCallback);
    }

    /**
     * 礼包兑换
     * @param map
     * @param requestCallback
     */
    public static void gift(Map<String, String> map, HttpsRequest.RequestCallback requestCallback) {

        // Same rule as giftList: the caller's map gains a "sign" entry.
        String paramString = InfoUtil.makeQueryString(map);
        String sign = InfoUtil.makeSign(paramString, YingSP.getAppSecret());
        // Fixed endpoint; the signed map, sign included, is the POST body.
        String url = YingConfig.GIFT;
        map.put("sign", sign);
        HttpsRequest.doHttpsPost(url, map, requestCallback);
    }
}
