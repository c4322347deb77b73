package com.lormevan.ad;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.lormevan.base.utils.InfoUtil;

/**
 * Static wrapper around GismSDK. onAppCreate must run first, because register and pay read the
 * flag it stores and send nothing while that flag is null.
 */
public class GismApi {

    private static final String TAG = "Ying-GismApi";

    /**
     * Manifest meta-data value. Events are sent only when it is exactly "1".
     */
    private static String gism_sdk_enabled;

    private static Application mContext;

    public static void onAppCreate(Application context) {
        mContext = context;
        Log.d(TAG, "init: ");
        String appid = InfoUtil.getMetaData(mContext, "GISM_APP_ID");
        String appname = InfoUtil.getMetaData(mContext, "GISM_APP_NAME");
        String appch = InfoUtil.getMetaData(mContext, "GISM_APP_CH");
        // This is read before the parameter check; when init is skipped for missing values, the
        // flag is cleared below, so no event goes to an SDK that was never initialised.
        gism_sdk_enabled = InfoUtil.getMetaData(mContext, "GISM_SDK_ENABLED");
        Log.d(TAG, "GISM_APP_ID=" + appid);
        Log.d(TAG, "GISM_APP_CH=" + appch);
        Log.d(TAG, "gism_sdk_enabled=" + gism_sdk_enabled);
        // Init needs the ID, name and channel all non-empty, and the ID must not be the literal
        // text "null". Otherwise it logs and returns.
        if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appname) && !TextUtils.isEmpty(appch) && !"null".equals(appid) && !"null".equals("default"))
        {
            if ("1".equals(gism_sdk_enabled))
            {
                GismSDK.init(GismConfig.newBuilder(mContext)
                        .appID(appid)      // Required: application ID
                        .appName(appname)    // Required: application name
                        .appChannel(appch)  // Required: application channel
                        .build()
                );
            }
        } else {
            Log.d(TAG, "init: 阿里百川参数缺失");
            gism_sdk_enabled = null;
            return;
        }
    }


    public static void init(){
        if ("1".equals(gism_sdk_enabled)) {
            GismSDK.onLaunchApp();
        }
    }


    public static void register(String registerType) {
        Log.d(TAG, "register: " + registerType);
        if ("1".equals(gism_sdk_enabled)) {
            GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                    .isRegisterSuccess(true)        // Required:  boolean type,if register success.
                    .registerType(registerType)          // Required:  string type.
                    .build()
            );
        }
    }


    public static void pay(boolean paySuccess, float payAmount) {
        Log.d(TAG, "pay: " + payAmount);
        if ("1".equals(gism_sdk_enabled))
        {
            {
                GismSDK.onEvent(GismEventBuilder.onPayEvent()
                        // Required:  boolean type,if purchase success.
                        .isPaySuccess(paySuccess)
                        // Required:  the payment amount.
                        .payAmount(payAmount)
                        .build()
                );
            }
        }
    }

}
