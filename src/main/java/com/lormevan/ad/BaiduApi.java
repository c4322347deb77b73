/*
 * Lazily created single instance that forwards register, purchase and permission events to
 * BaiduAction. Every call after init is gated by enablePlugin, which becomes true only when both
 * Baidu meta-data values are present and BaiduAction.init did not throw.
 */
package com.lormevan.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.lormevan.base.utils.InfoUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduApi {

    private static final String TAG = "ying-BaiduApi";

    private static BaiduApi instance;
    //是否启动插件
    private boolean enablePlugin = false;

    private BaiduApi() {

    }

    public static BaiduApi getInstance() {
        if (instance == null) {
            instance = new BaiduApi();
        }
        return instance;
    }

    public void init(Context context) {
        Log.d(TAG, "init: ");
        try {
            // setID must parse as an int. A NumberFormatException, or any other exception from
            // init, lands in the catch block and leaves the plugin disabled.
            String setID = InfoUtil.getMetaData(context, "Baidu_AD_SetID");
            String secretKey = InfoUtil.getMetaData(context, "Baidu_AD_SecretKey");
            if (TextUtils.isEmpty(setID) || TextUtils.isEmpty(secretKey) || "null".equals(setID) || "null".equals(secretKey)) {
                Log.e(TAG, "init: 百度参数缺失");
                return;
            }
            enablePlugin = true;
            BaiduAction.setPrintLog(true);
            BaiduAction.enableClip(false);
            BaiduAction.init(context.getApplicationContext(), Integer.valueOf(setID), secretKey);
            Log.d(TAG, "enablePlugin: " + enablePlugin + "/setID:" + setID);
        } catch (Exception e) {
            Log.d(TAG, "init: Exception");
            enablePlugin = false;
            e.printStackTrace();
        }
    }

    public void oncreate() {
        if (!enablePlugin) {
            Log.e(TAG, "oncreate enablePlugin false");
            return;
        }
        BaiduAction.setPrivacyStatus(1);// 1同意，0拒绝
    }

    public void register() {
        Log.d(TAG, "register");
        if (!enablePlugin) {
            Log.e(TAG, "register enablePlugin false");
            return;
        }
        BaiduAction.logAction("REGISTER");
    }

    public void pay(Map<String, String> map) {
        Log.d(TAG, "pay: " + map);
        if (!enablePlugin) {
            Log.e(TAG, "pay enablePlugin false");
            return;
        }

        // The price is sent as given, in cents, with no division, unlike the AppLog wrapper.
        int price = Integer.valueOf(map.get("price"));
        JSONObject actionParam = new JSONObject();
        try {
            actionParam.put("purchase_money", price);
            BaiduAction.logAction("PURCHASE", actionParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Permission results are forwarded only after a successful init; otherwise they are dropped
     * with a log line.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: " + requestCode);
        if (!enablePlugin) {
            Log.e(TAG, "onRequestPermissionsResult enablePlugin false");
            return;
        }
        BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
