/*
 * Builds the SDK's request endpoint URLs by appending fixed paths to a base URL and a feedback
 * base URL, both read through YingSP. Every URL field is static and is computed once, when the
 * class is first initialized, so a base URL stored after that point does not reach these fields.
 * The fields are not final, so a caller can reassign one.
 */
package com.lormevan.base.config;

import android.util.Log;

import com.lormevan.base.utils.YingSP;

public class YingConfig {
    private static final String TAG = "YingConfig";

    /**
     * Reads YingSP twice, once for the log line and once for the return value, so both show the
     * stored value at the moment of the call.
     */
    public static String getBaseURL() {
        Log.d(TAG, "getBaseURL: " + YingSP.getBaseUrl());
        return YingSP.getBaseUrl();
    }

    public static String getFeedBackBaseURL() {
        Log.d(TAG, "getFeedBackBaseURL: " + YingSP.getFeedbackBaseUrl());
        return YingSP.getFeedbackBaseUrl();
    }

    //协议地址
    public static String User_Protocol_URL = "https://protocol.example/static/user_protocol.html";
    //信息上传地址
    public static String Updata_Info_URL = getBaseURL() + "api/analytics/userLog/report/";
    //游戏登录
    public static String Login_URL = getBaseURL() + "login/";
    //短信验证发送
    public static String sendSMS_URL = getBaseURL() + "sendSMS/";
    //账号注册
    public static String Registered_URL = getBaseURL() + "register/";
    //更新
    public static String Update_URL = getBaseURL() + "update/";
    //绑定手机号
    public static String Bind_URL = getBaseURL() + "bind/";
    //检测账号是否存在
    public static String AccountExist_URL = getBaseURL() + "accountExist/";
    //第三方支付
    public static String H5_Pay_URL = getBaseURL() + "h5pay/";
    //检测支付
    public static String Check_Pay_URL = getBaseURL() + "api/order/check/";
    //设备信息上报
    public static String DEVICE_REPORT_URL = getBaseURL() + "api/other/device/report/";
    //提交实名认证
    public static String REAL_NAME_URL = getBaseURL() + "api/auth/idCard/";
    //修改密码
    public static String CHANGE_PASSWORD_URL = getBaseURL() + "api/auth/changePassword/";
    //设置密码
    public static String SET_PASSWORD_URL = getBaseURL() + "api/auth/setPassword/";
    // 注册登录等相关配置
    public static String CONFIG = getBaseURL() + "api/config/";
    //获取oaid证书路径
    public static String CONFIG_OAID = getBaseURL() + "api/config/cert/";
    //防沉迷
    public static String ONLINE_LIMIT = getBaseURL() + "api/antiAddiction/onlineLimit/";

    /**
     * Paths on the main base URL have no leading slash, so a base ending in a slash, such as X/,
     * gives X/api/log/; a separator only appears if the stored base ends with one.
     */
    public static String LOG = getBaseURL() + "api/log/";

    public static String ACCOUNT_LOGOUT = getBaseURL() + "api/writeOff/";

    // 反馈接口
    public static String FEEDBACK_LIST = getFeedBackBaseURL() + "/openapi/feedback/list";
    /**
     * Feedback paths start with a slash, unlike the main ones, so a feedback base of X gives
     * X/openapi/feedback/send.
     */
    public static String FEEDBACK_ADD = getFeedBackBaseURL() + "/openapi/feedback/send";
    public static String FEEDBACK_CONTINUE = getFeedBackBaseURL() + "/openapi/feedback/question_continue";
    public static String FEEDBACK_INFO = getFeedBackBaseURL() + "/openapi/feedback/info";

    //SDK上传
    public static String SDK_UPLOAD = "https://upload.example/sdk/upload";

    //查询反馈未读消息接口
    public static String SDK_USER_CENTER = getFeedBackBaseURL() + "/openapi/feedback/unread";


    //获取礼包列表
    public static String GIFTLIST = getBaseURL() + "api/gift/list";
    //领取礼包
    public static String GIFTRECEIVE = getBaseURL() + "api/gift/receive";
    //查询未读礼包
    public static String GIFT = getBaseURL() + "api/gift/unread";

}
