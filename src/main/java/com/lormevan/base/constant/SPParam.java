/*
 * Holds the string keys that name stored user, session, login-switch, device, channel and
 * third-party settings. Each value differs from every other value in this class, so no two
 * settings share a key. The keys through the chaos group are static final compile-time constants,
 * which Java copies into the calling code. The rest are plain static fields, read at run time and
 * open to reassignment.
 */
package com.lormevan.base.constant;

public class SPParam {
    /**
     * Each value is the literal key name, so renaming a constant is harmless, but after a value
     * changes, lookups no longer find data written under the old key.
     */
    public static final String USERID = "userid";
    public static final String OPEN_ID = "openid";
    public static final String TOKEN = "token";
    public static final String PASSWORD = "password";
    public static final String AMOUNT = "amount";
    /**
     * ISPWD and HASPWD have different values, pw and hasPwd, so they name two separate entries.
     */
    public static final String ISPWD = "pw";
    public static final String LOGINTYPE = "logintype";
    public static final String USERAGENT = "useragent";
    public static final String HASPWD = "hasPwd";
    public static final String HASBINDPHONE = "hasBindPhone";
    public static final String NOTIPS = "notips";
    public static final String ACCOUNT = "account";
    public static final String SUBMITID = "submitid";
    public static final String CURRENTTIMEMILLS = "currentTimeMillis";
    public static final String PHONENUMBER = "phonenumber";
    public static final String REALNAME = "realname";
    public static final String CARD = "card";
    public static final String REGISTERTIME = "register_time";
    public static final String YINGID = "yingid";
    /**
     * The three REDPACKET keys use camel-case values such as severId and roleId, while
     * REGISTERTIME above uses snake case, so callers must use the constants rather than guess a
     * spelling.
     */
    public static final String REDPACKETSEVERID = "severId";
    public static final String REDPACKETROLEID = "roleId";
    public static final String REDPACKETROLELEVEL = "roleLevel";
    public static final String OPENGIFT = "openRewardFunction";
    public static final String ISLOGIN = "islogin";
    public static final String DIS_LOGIN = "dis_login";
    public static final String DIS_REGISTER = "dis_reg";
    public static final String FORCECARDID = "forcecardid";
    public static final String ISCLOSEDPWD = "isclosepwd";
    public static final String OAID = "oaid";
    public static final String OAID_CERT = "oaid_cert";
    public static final String VIPLEVEL = "vipLevel";
    public static final String SEVERNAME = "severName";
    public static final String ROLENAME = "roleName";
    public static final String IMEI = "imei";
    public static final String ENABLEUSERNAMELOGIN = "enableUsernameLogin";                 //是否开启游戏通行证
    public static final String ENABLETAPLOGIN = "enableTapLogin";                           //是否开启无账号通行证
    public static final String ENABLEQUICKLOGIN = "enableMobileQuickLogin";                 //是否开启手机号快速登录
    public static final String ENABLEIDCARDAUTH = "enableIdCardAuth";                       //是否开启实名认证
    public static final String ENABLEMULATORREG = "enableEmulatorReg";                      //是否允许模拟器注册
    public static final String ENABLEGUESTLOGIN = "enableGuestQuickLogin";                  //是否开启游客快速登录
    public static final String LOGIN_WINDOW = "loginAlertAdWindow";                         //登录后客户端弹窗
    public static final String ENABLEONLINELIMIT = "enableOnlineLimit";                     //是否开启防沉迷上传
    public static final String USER_STATUS = "user_status";                                 //用户设备状态
    public static final String IS_HEART_BEAT = "enable_heartbeat";                          //是否上传心跳
    public static final String IS_FORCE_AUTH = "force_auth";                                //是否强制实名认证
    public static final String HAS_BOUND_MOBILE = "has_bound_mobile";                       //是否允许绑定手机号
    public static final String IS_GUEST_AUTO = "is_guest_auto";                             //游客登录

    //hume
    public static final String HUME_CHANNEL_ID = "hume_channel_id";
    /**
     * Every chaos key shares the chaos_ prefix, and CHAOS_OAID is a different key from OAID, so
     * the two values are stored apart.
     */
    public static final String DISTINCTID = "chaos_distinct_id";
    public static final String CHAOS_APPID = "chaos_app_id";
    public static final String CHAOS_APPSECRET = "chaos_app_secret";
    public static final String CHAOS_YAID = "chaos_ya_id";
    public static final String CHAOS_ID = "chaos_id";
    public static final String CHAOS_TRACEID = "chaos_trace_id";
    public static final String CHAOS_OAID = "chaos_oa_id";

    /**
     * From here on the fields are not final, and callers read them at run time, so assigning a new
     * value changes the key that every later read and write uses.
     */
    public static String BASEURL = "Ying_BaseUrl";
    public static String APPID = "Ying_AppID";
    public static String APPSECRET = "Ying_AppSecret";
    public static String CHANNELID = "Ying_ChannelID";


    public static String WX_APPID = "WX_APPID";
    public static String QQ_APPID = "QQ_APPID";
    public static String DM_APPID = "DM_AppId";
    public static String DM_APPKEY = "DM_AppKey";

    public static String REDPACKET_BASEURL = "Redpacket_Baseurl";
    public static String FEEDBACK_BASEURL = "FeedBack_Baseurl";

    /**
     * The GS keys have short generic values such as appId and channelId, which differ in case and
     * prefix from APPID and CHANNELID above, so they do not collide with them.
     */
    public static String GS_AGENTID = "agentId";
    public static String GS_SECRET = "secret";
    public static String GS_PLATFORM = "platform";
    public static String GS_CHANNELID = "channelId";
    public static String GS_APPID = "appId";
    public static String GS_REPORTURL = "reportUrl";

    /**
     * The V4 keys mirror APPID, APPSECRET and CHANNELID with a YingV4_ prefix, which keeps the two
     * sets of values apart.
     */
    public static String V4_APP_ID = "YingV4_AppID";
    public static String V4_APP_SECRET = "YingV4_AppSecret";
    public static String V4_CHANNEL_ID = "YingV4_ChannelID";

    public static String AUTH_APP_ID = "Ying_Auth_AppID";
    public static String AUTH_APP_KEY = "Ying_Auth_AppKey";

    public static String AD_GAME_ID = "Ying_Ad_Game_Id";

    public static String FIRST_START = "Ying_First_Start";
    public static String BI_ACT_ID = "BI_ACT_ID";
    public static String KS_ACTIVET_TIME = "KS_Active_Time";
}
