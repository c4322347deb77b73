/*
 * Static wrapper over GDTAction and ActionUtils. init configures the SDK from manifest meta-data
 * and records an app start, and the other methods report user id, registration and purchases.
 */
package com.lormevan.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.ChannelType;
import com.qq.gdt.action.GDTAction;
import com.lormevan.base.utils.InfoUtil;

import java.util.Map;

public class GDTApi {

    private static final String TAG = "ying-GDTApi";

    public static void init(Context context) {
        Log.d(TAG, "init: ");
        String yingchannelid = InfoUtil.getMetaData(context, "Ying_ChannelID");
        String setID = InfoUtil.getMetaData(context, "GDT_SetID");
        String secretKey = InfoUtil.getMetaData(context, "GDT_SecretKey");
        Log.d(TAG, "init setID=" + setID);
        // The secret key is rejected only when it is the literal "null". An empty key passes this
        // check.
        if (TextUtils.isEmpty(yingchannelid) || TextUtils.isEmpty(setID) || "null".equals(secretKey)) {
            Log.d(TAG, "init: 参数缺失");
            return;
        }
        GDTAction.init(context, setID, secretKey, ChannelType.CHANNEL_TENCENT, yingchannelid);
        // START_APP is logged only after start has been called, at the end of a successful init.
        GDTAction.start();
        GDTAction.logAction("START_APP");
        Log.d(TAG, "GDT 初始化完成");
    }

    public static void login(String uid) {
        Log.d(TAG, "setUid: " + uid);
        GDTAction.setUserUniqueId(uid);
    }

    public static void register(String loginType) {
        Log.d(TAG, "register: " + loginType);
        ActionUtils.onRegister(loginType, true);
    }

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
        // The price is sent unscaled, in cents. As in AppLogApi, "payStatus" must be present, and
        // "true" or "ture" both count as paid. Note the argument order: price comes before the
        // status.
        int price = Integer.valueOf(map.get("price"));
        ActionUtils.onPurchase(productType, productName, productId, amount, payChannel, currency, price, payStatus);
    }
}
