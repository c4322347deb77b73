/*
 * A static facade that the game calls for account, payment, floating window, red-packet, lifecycle
 * and other features. `ApplicationOnCreat` enables logging, initialises Utils, copies manifest
 * meta-data into YingSP and loads every plugin. It is the only method here that passes a context
 * to `PluginManager.getDefault` or loads plugins; all the others pass null and only look plugins
 * up by name. `init` then registers the game Activity, resets its resource configuration and
 * forwards `onCreate` to lifecycle plugins. Most feature methods find a named plugin, check login
 * through the "login" plugin where needed, and turn the plugin's `PluginResult` into the caller's
 * listener call.
 */
package com.prisano;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.lormevan.base.constant.SPParam;
import com.lormevan.base.log.YLog;
import com.lormevan.base.plugin.PluginManager;
import com.lormevan.base.plugin.PluginResult;
import com.lormevan.base.plugin.interfaces.IAdvert;
import com.lormevan.base.plugin.interfaces.ICore;
import com.lormevan.base.plugin.interfaces.IFloat;
import com.lormevan.base.plugin.interfaces.ILifecycles;
import com.lormevan.base.plugin.interfaces.ILogin;
import com.lormevan.base.plugin.interfaces.IPay;
import com.lormevan.base.plugin.interfaces.IRedPacket;
import com.lormevan.base.plugin.interfaces.ITapAuth;
import com.lormevan.base.plugin.interfaces.PluginInterface;
import com.lormevan.base.plugin.interfaces.PluginResultHandler;
import com.lormevan.base.utils.InfoUtil;
import com.lormevan.base.utils.Utils;
import com.lormevan.base.utils.YingSP;
import com.yingpay.PayListener;

import java.util.ArrayList;
import java.util.Map;

public class YingApiLogic {

    private static final String TAG = "Ying-ApiLogic";

    /**
     * Order: Utils and the meta-data are set up before `loadAllPlugins` runs. A false return stops
     * app start with a RuntimeException, and the reason is left in the log output written during
     * loading.
     */
    public static void ApplicationOnCreat(Application application) {

        // Logging is switched on every time, whatever the build type.
        YLog.setLogState(true);
        YLog.d(TAG,"appStart: ");
        Utils.init(application);
        initMetaData(application);
        PluginManager pm = PluginManager.getDefault(application);
        boolean success = pm.loadAllPlugins(); // 初始化
        if (!success) {
            throw new RuntimeException("See logs above");
        }
    }

    /**
     * 对外提供初始化方法
     * @param activity 参数，当前运行游戏的Activity
     */
    public static void init(Activity activity) {
        // The Activity is registered first, because `login` and `quickLogin` later fetch it
        // through `Utils.getAct()`.
        Utils.setActivity(activity);
        settingRes(activity);
        YingApiLogic.onCreate(activity);
    }

    private static void settingRes (Activity activity){
        Resources res = activity.getResources();
        // `setToDefaults` builds a default configuration (font scale 1.0, for example), and
        // `updateConfiguration` applies it to the Activity's resources. A font scale the user
        // enlarged is therefore reset to 1.0 for this Activity.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();//设置默认
        res.updateConfiguration(configuration, res.getDisplayMetrics());
    }

    /**
     * Each value is read from manifest meta-data and saved unchanged into YingSP, except the auth
     * app ID, which is trimmed below.
     */
    private static void initMetaData(Context context) {
        YLog.d(TAG,"initMetaData: ");
        YingSP.saveBaseUrl( InfoUtil.getMetaData(context, SPParam.BASEURL) );
        YingSP.saveAppId( InfoUtil.getMetaData(context, SPParam.APPID) );
        YingSP.saveAppSecret( InfoUtil.getMetaData(context, SPParam.APPSECRET) );
        YingSP.saveChannelId( InfoUtil.getMetaData(context, SPParam.CHANNELID) );
        YingSP.saveDMAppId( InfoUtil.getMetaData(context, SPParam.DM_APPID) );
        YingSP.saveDMAppkey( InfoUtil.getMetaData(context, SPParam.DM_APPKEY) );
        YingSP.saveRedPacketBaseUrl( InfoUtil.getMetaData(context, SPParam.REDPACKET_BASEURL) );
        YingSP.saveFeedbackBaseUrl( InfoUtil.getMetaData(context, SPParam.FEEDBACK_BASEURL) );

        String appId = InfoUtil.getMetaData(context, SPParam.AUTH_APP_ID);
        Log.e(TAG, "initMetaData appId : "+appId );
        // the meta-data value carries a one-character prefix
        YingSP.saveAuthAppId(appId.substring(1));
        YingSP.saveAuthAppKey( InfoUtil.getMetaData(context, SPParam.AUTH_APP_KEY) );
        YingSP.saveAdGameId( InfoUtil.getMetaData(context, SPParam.AD_GAME_ID) );
    }

    /**
     * 保存用户的游戏信息，用于后台用户游戏信息数据的更新
     * @param saveParams
     *
     * serverID:应用内服务端ID
     * serverName:应用内服务端名字
     * roleID:角色id
     * roleName:角色名称
     * roleLevel:角色等级
     * vipLevel:vip等级
     * registerTime:注册时间
     */
    public static void saveGameUserInfo(Map<String,String> saveParams){
        String roleid = saveParams.get("roleID");
        String serverid = saveParams.get("serverID");
        String servername = saveParams.get("serverName");
        String rolelevel = saveParams.get("roleLevel");
        String rolename = saveParams.get("roleName");
        String viplevel = saveParams.get("vipLevel");
        String registerTime = saveParams.get("registerTime");
        String amount = saveParams.get("amount");
        YingSP.saveRoleID(roleid);
        YingSP.saveRoleLevel(rolelevel);
        YingSP.saveServerID(serverid);
        YingSP.saveServerName(servername);
        YingSP.saveRoleName(rolename);
        YingSP.saveVipLevel(viplevel);
        YingSP.saveRegisterTime(registerTime);
        YingSP.saveAmount(amount);
    }

    /*
     * 调用sdk的登录页面
     */
    public static void login(LoginListener loginListener) {
        YLog.d(TAG,"login: ");

        PluginManager pm = PluginManager.getDefault(null);
        ILogin plugin = (ILogin) pm.findPlugin(getLoginPluginName());
        PrisaNo.getInstance().submitExtraData(6, "", "", "", "", "", "", "", "");
        // 调用登陆插件
        plugin.login(Utils.getAct(),new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult pluginResult) {
                YLog.d(TAG, "login onHandlePluginResult: " + pluginResult.getCode());
                PrisaNo.getInstance().submitExtraData(7, "", "", "", "", "", "", "", "");
                // The plugin's raw message is cast to String; a message of any other type would
                // throw here.
                loginListener.onFinish(pluginResult.getCode(), (String) pluginResult.getmRawMessage());
            }
        });
    }

    /*
     * 调用sdk的账号自动登录
     */
    public static void quickLogin(LoginListener loginListener) {
        YLog.d(TAG,"quickLogin: ");

        PluginManager pm = PluginManager.getDefault(null);
        ILogin plugin = (ILogin) pm.findPlugin(getLoginPluginName());
        PrisaNo.getInstance().submitExtraData(6, "", "", "", "", "", "", "", "");
        // 调用登陆插件
        plugin.quickLogin(Utils.getAct(),new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult pluginResult) {
                YLog.d(TAG, "quickLogin onHandlePluginResult: " + pluginResult.getCode());
                PrisaNo.getInstance().submitExtraData(7, "", "", "", "", "", "", "", "");
                loginListener.onFinish(pluginResult.getCode(), (String) pluginResult.getmRawMessage());
            }
        });
    }

    public static void setLogoutListener(LogoutListener logoutListener) {
        PluginManager pm = PluginManager.getDefault(null);
        ILogin plugin = (ILogin) pm.findPlugin(getLoginPluginName());
        // The plugin's result code is only logged. Every callback reports true, and a null
        // listener is tolerated.
        plugin.setLogoutListener(new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult pluginResult) {
                YLog.d(TAG, "setLogoutListener onHandlePluginResult: " + pluginResult.getCode());
                if (logoutListener != null) {
                    logoutListener.onlogout(true);
                }
            }
        });
    }

    /**
     * 退出登录
     */
    public static void logout(Boolean isNeedPop) {
        YLog.d(TAG,"logout: "+isNeedPop);
        // 先判断是否登陆
        if (!isLogin()) {
            YLog.d(TAG,"未登录");
            return;
        }

        PluginManager pm = PluginManager.getDefault(null);
        ILogin plugin = (ILogin) pm.findPlugin(getLoginPluginName());
        plugin.logout(isNeedPop);

    }

    public static void accountLogout(AccountLogoutListener accountLogoutListener) {
        YLog.d(TAG,"accountLogout: ");

        PluginManager pm = PluginManager.getDefault(null);
        ILogin plugin = (ILogin) pm.findPlugin(getLoginPluginName());
        // Unlike the setters, this calls the listener without a null check, and it always reports
        // true whatever the result code.
        plugin.accountLogout(new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult pluginResult) {
                YLog.d(TAG, "accountLogout: " + pluginResult.getCode());
                accountLogoutListener.onAccountLogout(true);
            }
        });
    }

    public static void setAccountLogoutListener(LogoutListener logoutListener) {
        PluginManager pm = PluginManager.getDefault(null);
        ILogin plugin = (ILogin) pm.findPlugin(getLoginPluginName());
        // Does the same work as `setLogoutListener`, registering through the same plugin method.
        plugin.setLogoutListener(new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult pluginResult) {
                YLog.d(TAG, "setLogoutListener onHandlePluginResult: " + pluginResult.getCode());
                if (logoutListener != null) {
                    logoutListener.onlogout(true);
                }
            }
        });
    }

    /**
     * 支付调用
     *
     * @param act
     * @param payParam 支付参数
     */
    public static void pay(Activity act, Map<String, String> payParam, PayListener payListener) {
        Log.d(TAG, "pay payParam : "+ payParam.toString());
        YLog.d(TAG,"pay: ");
        // Checks run in order. A null Activity gives code 2, and not being logged in gives code 2.
        // Otherwise the pay plugin's result code is passed on. If no "pay" plugin exists, the
        // listener is never called.
        if (act == null) {
            payListener.onFinish(2);
            return;
        }

        PluginManager pm = PluginManager.getDefault(null);

        // 判断是否登陆
        if (!isLogin()) {
            YLog.d(TAG,"未登录");
            payListener.onFinish(2);
            return;
        }

        // 支付接口
        IPay payPlugin = (IPay) pm.findPlugin("pay");
        if (payPlugin != null) {
            payPlugin.pay(act, payParam, new PluginResultHandler() {
                @Override
                public void onHandlePluginResult(PluginResult pluginResult) {
                    YLog.d(TAG, "pay onHandlePluginResult: " + pluginResult.getCode());
                    payListener.onFinish(pluginResult.getCode());
                }
            });
        }
    }

    /**
     * 提交游戏数据
     *
     * @param extraData 游戏数据
     */
    public static void submitExtraData(Map<String, String> extraData) {
        YLog.d(TAG,"submitExtraData: ");

        // Forwards the map unchanged to the "core" plugin and, unlike the window methods, does not
        // check login first.
        ICore plugin = (ICore) PluginManager.getDefault(null).findPlugin("core");
        plugin.submitExtraData(extraData);
    }

    /**
     * 显示浮窗
     */
    public static void showFloatWindow() {
        YLog.d(TAG,"showFloatWindow: ");
        // 判断是否登陆
        if (!isLogin()) {
            YLog.d(TAG,"未登录");
            return;
        }

        IFloat plugin = (IFloat) PluginManager.getDefault(null).findPlugin("float");
        if(plugin != null){
            plugin.showFloatView();
        }
    }

    /**
     * 隐藏浮窗
     */
    public static void hideFloatWindow() {
        YLog.d(TAG,"hideFloatWindow: ");
        // 判断是否登陆
        if (!isLogin()) {
            YLog.d(TAG,"未登录");
            return;
        }

        IFloat plugin = (IFloat) PluginManager.getDefault(null).findPlugin("float");
        if(plugin != null){
            plugin.hideFloatView();
        }
    }

    /**
     * 显示红包浮窗
     */
    public static void showRedPacket(Map<String,String> exinfo) {
        YLog.d(TAG,"showRedPacket: ");
        // 判断是否登陆
        if (!isLogin()) {
            YLog.d(TAG,"未登录");
            return;
        }

        IRedPacket plugin = (IRedPacket) PluginManager.getDefault(null).findPlugin("redpacket");
        if(plugin != null){
            plugin.showRedPacket(exinfo);
        }
    }

    /**
     * 隐藏红包浮窗
     */
    public static void hideRedPacket() {
        YLog.d(TAG,"hideRedPacket: ");
        // 判断是否登陆
        if (!isLogin()) {
            YLog.d(TAG,"未登录");
            return;
        }
        IRedPacket plugin = (IRedPacket) PluginManager.getDefault(null).findPlugin("redpacket");
        if(plugin != null){
            plugin.hideRedPacket();
        }
    }

    /**
     * 将Activity 生命周期回调到插件
     * @param activity
     */
    public static void onCreate(final Activity activity) {
        // Walks every loaded plugin in the order `findAllPlugins` returns them and calls only
        // those implementing ILifecycles. The methods below repeat this pattern for each Activity
        // callback.
        PluginManager pm = PluginManager.getDefault(null);
        ArrayList<PluginInterface> initInterfaces = pm.findAllPlugins();
        for (PluginInterface pi : initInterfaces) {
            if (pi instanceof ILifecycles) {
                ((ILifecycles) pi).onCreate(activity);
            }
        }
    }

    public static void onRestart() {
        PluginManager pm = PluginManager.getDefault(null);
        ArrayList<PluginInterface> initInterfaces = pm.findAllPlugins();
        for (PluginInterface pi : initInterfaces) {
            if (pi instanceof ILifecycles) {
                ((ILifecycles) pi).onRestart();
            }
        }
    }

    public static void onStart() {
        PluginManager pm = PluginManager.getDefault(null);
        ArrayList<PluginInterface> initInterfaces = pm.findAllPlugins();
        for (PluginInterface pi : initInterfaces) {
            if (pi instanceof ILifecycles) {
                ((ILifecycles) pi).onStart();
            }
        }
    }

    public static void onResume() {
        PluginManager pm = PluginManager.getDefault(null);
        ArrayList<PluginInterface> initInterfaces = pm.findAllPlugins();
        for (PluginInterface pi : initInterfaces) {
            if (pi instanceof ILifecycles) {
                ((ILifecycles) pi).onResume();
            }
        }
    }

    public static void onPause() {
        PluginManager pm = PluginManager.getDefault(null);
        ArrayList<PluginInterface> initInterfaces = pm.findAllPlugins();
        for (PluginInterface pi : initInterfaces) {
            if (pi instanceof ILifecycles) {
                ((ILifecycles) pi).onPause();
            }
        }
    }

    public static void onStop() {
        PluginManager pm = PluginManager.getDefault(null);
        ArrayList<PluginInterface> initInterfaces = pm.findAllPlugins();
        for (PluginInterface pi : initInterfaces) {
            if (pi instanceof ILifecycles) {
                ((ILifecycles) pi).onStop();
            }
        }
    }

    public static void onDestroy() {
        PluginManager pm = PluginManager.getDefault(null);
        ArrayList<PluginInterface> initInterfaces = pm.findAllPlugins();
        for (PluginInterface pi : initInterfaces) {
            if (pi instanceof ILifecycles) {
                ((ILifecycles) pi).onDestroy();
            }
        }
    }

    /**
     * No filtering happens here, so each lifecycle plugin receives every request code and result.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        PluginManager pm = PluginManager.getDefault(null);
        ArrayList<PluginInterface> initInterfaces = pm.findAllPlugins();
        for (PluginInterface pi : initInterfaces) {
            if (pi instanceof ILifecycles) {
                ((ILifecycles) pi).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public static void onNewIntent(Intent intent) {
        PluginManager pm = PluginManager.getDefault(null);
        ArrayList<PluginInterface> initInterfaces = pm.findAllPlugins();
        for (PluginInterface pi : initInterfaces) {
            if (pi instanceof ILifecycles) {
                ((ILifecycles) pi).onNewIntent(intent);
            }
        }
    }

    /**
     * Permissions and grant results are forwarded as arrays without checks or copies.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults) {
        PluginManager pm = PluginManager.getDefault(null);
        ArrayList<PluginInterface> initInterfaces = pm.findAllPlugins();
        for (PluginInterface pi : initInterfaces) {
            if (pi instanceof ILifecycles) {
                ((ILifecycles) pi).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * 是否登录
     */
    private static boolean isLogin() {
        PluginManager pm = PluginManager.getDefault(null);
        ILogin iLogin = (ILogin) pm.findPlugin(getLoginPluginName());
        boolean login = iLogin.isLogin();
        Log.d(TAG, "isLogin: "+login);
        return login;
    }


    /**
     * 设备激活上传
     */
    private static void deviceReport() {
        ICore plugin = (ICore) PluginManager.getDefault(null).findPlugin("core");
        plugin.deviceReport();
    }

    /**
     * Every login-plugin lookup in this class uses the name "login", either through this method or
     * the constant directly.
     */
    private static String getLoginPluginName() {
        return YLoginTag;
    }

    private static final String YLoginTag = "login";

    /**
     * 登录组件自带带webview
     *
     * @param exMap
     */
    public static void showWebView(Map exMap) {
        // Looks the plugin up by the constant directly; the map goes to the plugin as given.
        ILogin plugin = (ILogin) PluginManager.getDefault(null).findPlugin(YLoginTag);
        plugin.showWeb(exMap);
    }

    /**
     * 支付广告接口
     */
    public static void payInfoAD(Map<String,String> exMap){
        // The advert plugin is registered as "yad"; the map is forwarded without a login check.
        IAdvert plugin =
                (IAdvert) PluginManager.getDefault(null).findPlugin("yad");
        plugin.payInfoAD(exMap);
    }

    /**
     * The caller's handler goes straight to the plugin, with no logging or translation.
     */
    public static void changePwd(Activity act, PluginResultHandler resultHandler) {
        PluginManager pm = PluginManager.getDefault(null);
        ILogin plugin = (ILogin) pm.findPlugin(getLoginPluginName());
        plugin.changePwd(act, resultHandler);
    }

    public static void showH5Activity(Activity act) {
        // No login check here, unlike `showRedPacket`; only the presence of the plugin is checked.
        IRedPacket plugin =
                (IRedPacket) PluginManager.getDefault(null).findPlugin("redpacket");
        if(plugin != null){
            plugin.showH5Activity(act);
        }
    }

    /**
     * This method and the other show and listener methods below skip the call silently when the
     * login plugin is absent.
     */
    public static void showUserCenter() {
        ILogin plugin = (ILogin) PluginManager.getDefault(null).findPlugin(getLoginPluginName());
        if(plugin != null){
            plugin.showUserCenter();
        }
    }

    public static void showFeedBack() {
        ILogin plugin = (ILogin) PluginManager.getDefault(null).findPlugin(getLoginPluginName());
        if(plugin != null){
            plugin.showFeedBack();
        }
    }

    public static void setMsgStatusListener(PluginResultHandler pluginResultHandler){
        ILogin plugin = (ILogin) PluginManager.getDefault(null).findPlugin(getLoginPluginName());
        if(plugin != null){
            plugin.setMsgStatusListener(pluginResultHandler);
        }
    }

    public static void openReview() {
        // The "tap" plugin is cast to ITapAuth and asked to open its review screen.
        ITapAuth plugin = (ITapAuth) PluginManager.getDefault(null).findPlugin("tap");
        plugin.openReview();
    }

    public static void showGiftTips() {
        ILogin plugin = (ILogin) PluginManager.getDefault(null).findPlugin(getLoginPluginName());
        if(plugin != null){
            plugin.showGiftTips();
        }
    }
}
