/*
 * Starts the Tracking SDK from manifest meta-data and forwards register and login events with the
 * account ID. init sets debug mode from a meta-data flag and reads an oaid from preferences,
 * passing the IMEI as the default. It then hands the key, a fixed channel and that id to the SDK.
 * register and setLoginSuccessBusiness call the SDK directly and rely on init having run.
 */
package com.lormevan.ad;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;
import com.lormevan.base.utils.InfoUtil;
import com.lormevan.base.utils.PhoneUtils;
import com.lormevan.base.utils.SPUtils;

public class TrackingApi {

    private static final String TAG = "ying-TrackingApi";

    public static void init(Context context) {
        // 热云
        String ReYun_Appkey = InfoUtil.getMetaData(context, "ReYunSDK_Appkey");
        String eable = InfoUtil.getMetaData(context, "ReYunSDK_Debug_Eable");
        if (!TextUtils.isEmpty(ReYun_Appkey) && !"null".equals(ReYun_Appkey)) {
            // Debug mode is on only when the flag is exactly "1"; any other value turns it off.
            boolean isDebug = eable.equals("1");
            Log.d(TAG, "init: 热云 isDebug:" + isDebug);
            Tracking.setDebugMode(isDebug);
            // 获取 oaid
            String oaid = SPUtils.getInstance().getString("oaid", PhoneUtils.getImei(context));
            Log.d(TAG, "init " + " ReYun_Appkey=" + ReYun_Appkey + " / oaid: " + oaid);
            Log.d(TAG, "init " + " imei =" + PhoneUtils.getImei(context));
            InitParameters initParameters = new InitParameters();
            initParameters.appKey = ReYun_Appkey;
            initParameters.channelId = "_default_";
            initParameters.oaid = oaid;
            // The SDK receives the application context cast to Application, so the caller's own
            // Context can be any kind whose application context is an Application.
            Tracking.initWithKeyAndChannelId((Application)context.getApplicationContext(), initParameters);

        } else {
            Log.d(TAG, "init: 热云参数缺失");
        }

    }

    /**
     * 注册归因
     */
    public static void register(String accountID) {
        Log.d(TAG, "setRegisterWithAccountID: " + accountID);
        Tracking.setRegisterWithAccountID(accountID);
    }


    /**
     * 登录
     */
    public static void setLoginSuccessBusiness(String accountID) {
        Log.d(TAG, "setLoginSuccessBusiness: " + accountID);
        Tracking.setLoginSuccessBusiness(accountID);
    }

}
