/*
 * Wraps the AppLog game SDK and the BDConvert component. init sets both up from manifest
 * meta-data, and the other static methods turn login, register and purchase calls into
 * GameReportHelper and AppLog events. onResume and onPause pass the activity lifecycle to AppLog.
 */
package com.lormevan.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.lormevan.base.utils.InfoUtil;
import com.lormevan.base.utils.Utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLogApi {
    private static final String TAG = "ying-AppLogApi";

    /**
     * Both meta-data values must be present, and a literal "null" app id is treated as missing.
     * BDConvert is given the AppLog instance before AppLog.init runs.
     */
    public static void init(Context context) {
        Log.d(TAG, "init: ");
        String yingchannelid = InfoUtil.getMetaData(context, "Ying_ChannelID");
        String toutiaoappid = InfoUtil.getMetaData(context, "TouTiaoSDK_Appid");
        Log.d(TAG, "toutiaoappid=" + toutiaoappid);
        if (TextUtils.isEmpty(yingchannelid) || TextUtils.isEmpty(toutiaoappid) || "null".equals(toutiaoappid)) {
            Log.d(TAG, "init: 头条参数缺失");
            return;
        }
        InitConfig config = new InitConfig(toutiaoappid, yingchannelid); //第一个参数传入appid，第二个为“渠道包名”

        //在线时长参数开关，默认关闭。小游戏调用
        Log.d(TAG, "在线时长");
        config.setEnablePlay(true);

        //读取mac地址开关，默认开启，推荐关闭。
        config.setMacEnable(false); //当该参数设置为true时，读取mac地址
        //读取imei开关，默认开启由于无权限获取时，配置无效。
        config.setImeiEnable(false); //该参数设置为true时读取

        //头条初始化
        //巨量引擎转化组件
        BDConvert.getInstance().init(context, AppLog.getInstance());

        AppLog.init(context, config, Utils.getAct());
        Log.d(TAG, "头条初始化完成");
    }

    public static void login(String uid) {
        Log.d(TAG, "setUid: " + uid);
        AppLog.setUserUniqueID(uid);
        // The user id is set first so that the login and game_addiction events that follow are
        // tied to it.
        GameReportHelper.onEventLogin(uid, true);
        onGameAddiction(uid);
    }

    private static void onGameAddiction(String uid) {
        JSONObject paramsObj = new JSONObject();
        try {
            // origin_event is the uid prefixed with "login_". For example, uid "42" gives
            // "login_42".
            paramsObj.put("origin_event", "login_" + uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("game_addiction", paramsObj);
        Log.d(TAG, "onGameAddiction: " + paramsObj.toString());
    }

    public static void register(String loginType) {
        Log.d(TAG, "register: " + loginType);
        GameReportHelper.onEventRegister(loginType, true);
    }

    /**
     * Keys are read as spelled: "prodcutType", "prodcutName", "prodcutId". "payStatus" must be
     * present, since equals is called on it. Both "true" and "ture" count as paid. price is in
     * cents and is divided with integer division, so "650" is reported as 6. The channel and
     * currency are fixed.
     */
    public static void pay(Map<String, String> map) {
        Log.d(TAG, "pay: " + map);
        String productType = map.get("prodcutType");
        String productName = map.get("prodcutName");
        String productId = map.get("prodcutId");
        int amount = Integer.valueOf(map.get("amount"));
        String payChannel = "wechat";
        String currency = "¥";
        String payStatusStr = map.get("payStatus");
        boolean payStatus;
        if (payStatusStr.equals("ture") || payStatusStr.equals("true")) {
            payStatus = true;
        } else {
            payStatus = false;
        }
        int price = Integer.valueOf(map.get("price")) / 100;
        GameReportHelper.onEventPurchase(productType, productName, productId, amount, payChannel, currency, payStatus, price);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume: ");
        AppLog.onResume(context);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause: ");
        AppLog.onPause(context);
    }
}
