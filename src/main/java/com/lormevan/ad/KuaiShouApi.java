/*
 * Wraps the TurboAgent attribution library. init reads the app id and name from manifest
 * meta-data, starts the agent, reports app activation and stores a next-day timestamp in shared
 * preferences that login later compares against. onResume and onPause forward activity page
 * events, while pay and register forward single events. The other calls go straight to TurboAgent,
 * so init has to run first.
 */
package com.lormevan.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.lormevan.base.constant.SPParam;
import com.lormevan.base.utils.InfoUtil;
import com.lormevan.base.utils.SPUtils;
import com.lormevan.login.utils.TimeUtil;

import java.util.TimeZone;

public class KuaiShouApi {

    private static final String TAG = "ying-KuaiShouApi";

    public static void init(Context context) {
        Log.d(TAG, "init: ");
        // 快手
        String KS_AppID = InfoUtil.getMetaData(context, "KS_AppID");
        String KS_AppName = InfoUtil.getMetaData(context, "KS_AppName");
        // Both values must be non-empty and must not be the literal text "null". Otherwise nothing
        // is started and only a log line is written.
        if (!TextUtils.isEmpty(KS_AppID) && !TextUtils.isEmpty(KS_AppName) && !"null".equals(KS_AppID) && !"null".equals(KS_AppName)) {
            TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
                    .setAppId(KS_AppID)                        // Required: KwaiProMonitor AppId.
                    .setAppName(KS_AppName)                    // Required: AppName.
                    .setEnableDebug(false)                      // Optional: debug output off.
                    .build());
            TurboAgent.onAppActive();                          // Send public event "app active".
            // 快手次留归因，初始化数据
            if (SPUtils.getInstance().getLong(SPParam.KS_ACTIVET_TIME) == 0) {
                // The mark is stored only on the first init, while the stored value is still 0. It
                // is now plus 86400000 ms, which is one day, so an activation at 10:00 on day 1
                // stores 10:00 on day 2.
                SPUtils.getInstance().putLong(SPParam.KS_ACTIVET_TIME, System.currentTimeMillis() + 86400000L);
            }
        } else {
            Log.d(TAG, "init: 快手参数缺失");
        }
    }

    public static void onResume(Activity context) {
        TurboAgent.onPageResume(context);
    }

    public static void onPause(Activity context) {
        TurboAgent.onPagePause(context);
    }

    /**
     * 支付发送
     */
    public static void pay(double price) {
        Log.d(TAG, "pay" + price);
        TurboAgent.onPay(price);
    }


    /**
     * 注册发送
     */
    public static void register() {
        Log.d(TAG, "register");
        TurboAgent.onRegister();
    }


    /**
     * 登录发送
     */
    public static void login() {
        long activeTime = SPUtils.getInstance().getLong(SPParam.KS_ACTIVET_TIME);
        // This compares calendar days in the device time zone, not exact instants. With a mark at
        // 10:00 on day 2, a login at 08:00 or 23:00 on day 2 sends the next-day stay event, while
        // a login on day 1 or day 3 does not. A value of 0 means init never stored a mark.
        if (activeTime > 0 && TimeUtil.isSameDay(System.currentTimeMillis(), activeTime, TimeZone.getDefault())) {
            TurboAgent.onNextDayStay();
        }
    }
}
