/*
 * Runs the SDK's login lifecycle through one shared instance. init copies two local JSON files
 * into preferences and fetches remote feature switches. login or quickLogin then chooses between
 * automatic login with stored credentials, one-tap phone authentication, guest login or a login
 * dialog. loginNotify then walks the real-name and phone-binding steps until loginDone reports the
 * user fields to the caller's handler. The activity, dialogManager and handlers are null until
 * login or quickLogin stores them, and later calls reuse them. logoutDetail clears the stored
 * identity, stops online-limit and message-status polling and notifies the logout handler.
 */
package com.lormevan.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lormevan.base.DialogManager;
import com.lormevan.base.constant.SdkParam;
import com.lormevan.base.log.YLog;
import com.lormevan.base.net.HttpsRequest;
import com.lormevan.base.plugin.PluginResult;
import com.lormevan.base.plugin.interfaces.PluginResultHandler;
import com.lormevan.base.utils.InfoUtil;
import com.lormevan.base.utils.PhoneUtils;
import com.lormevan.base.utils.SPUtils;
import com.lormevan.base.utils.Utils;
import com.lormevan.base.utils.YingSP;
import com.lormevan.feedback.YingFeedBackListActivity;
import com.lormevan.login.bean.User;
import com.lormevan.login.dialog.BindPhoneDialog;
import com.lormevan.login.dialog.GiftTipsDialog;
import com.lormevan.login.dialog.GuestLogin;
import com.lormevan.login.dialog.LoginPhoneNewDialog;
import com.lormevan.login.dialog.SetPasswdDialog;
import com.lormevan.login.utils.GSUploadUtils;
import com.lormevan.login.utils.MsgStatus;
import com.lormevan.login.utils.OnlineLimit;
import com.lormevan.login.utils.SharedPreferenceUtil;
import com.lormevan.login.utils.TimeUtil;
import com.lormevan.login.utils.UserFileUtil;
import com.lormevan.login.utils.UserSP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class YingLogic {

    private static final String TAG = "Ying-Logic_" + SdkParam.SDK_VERSION;
    /**
     * Created by the first getInstance call and reused by every later one.
     */
    private static YingLogic instance;
    /**
     * Stored by login and quickLogin. It is used for toasts, dialogs, starting screens and the
     * account-list preferences in saveUserNameSP.
     */
    private Activity activity;
    /**
     * Replaced on every login or quickLogin call. Only loginCallBack and loginFail report to it,
     * with code 0 for success and 1 for failure.
     */
    private PluginResultHandler loginHandler;
    private PluginResultHandler accountLogoutHandler;
    private PluginResultHandler logoutHandler;
    /**
     * Rebuilt for the current activity on every login or quickLogin, so dialogs always attach to
     * the latest caller.
     */
    private DialogManager dialogManager;//登录sdk所有的dialog管理类
    private DialogManager userCenterDialogManager;//用户中心的dialog管理类
    //是否已登录
    boolean isLogin = false;

    /**
     * Set by setMsgStatusListener; setMsgRedHandler tells it about unread state when it is
     * non-null.
     */
    public PluginResultHandler msgStatusHandler;

    private YingLogic() {

    }

    public static YingLogic getInstance() {
        if (instance == null) {
            instance = new YingLogic();
        }
        return instance;
    }

    /**
     * The two file reads finish before this returns, but the config switches arrive later through
     * the callback. Until then the YingSP switches keep their previously stored values.
     */
    public void init(Context context) {
        initGsData(context);
        initBiData(context);
        initConfig();
    }

    //获取配置信息开关
    private void initConfig(){
        // Each switch is stored as true only when its field equals 1. A missing field reads as 0
        // through optInt and is stored as false, e.g. {"enableTapLogin":1} enables only tap login.
        YingContact.apiConfig(new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
              Log.d(TAG, "onSuccess: "+data.toString());
              //处理配置信息开关
              try {
                  // The callback's data is expected to be the JSON text as a String.
                  JSONObject jsonObject =  new JSONObject((String)data);
                  YingSP.saveEnableEmulatorReg(1==jsonObject.optInt("enableEmulatorReg"));
                  YingSP.saveEnableMobileQuickLogin(1==jsonObject.optInt("enableMobileQuickLogin"));
                  YingSP.saveEnableGuestQuickLogin(1==jsonObject.optInt("enableGuestQuickLogin"));
                  YingSP.saveEnableTapLogin(1==jsonObject.optInt("enableTapLogin"));
              } catch (JSONException e) {
                  e.printStackTrace();
              }
            }

            @Override
            public void onFail(int code, String msg) {
                Log.d(TAG, "onFail: "+msg);
            }
        });


    }

    /**
     * @description: 读gs文件的信息注入到sp中
     * @param context
     */
    private void initGsData(Context context) {
        String str = UserFileUtil.getGsContent(context, "gs.json");

        if (TextUtils.isEmpty(str)) {
            YLog.d(TAG, "没有这个gs文件");
        } else {
            JSONObject gsjson = null;
            try {
                // getString throws on the first missing key. Fields saved before it stay stored
                // and later ones are skipped, e.g. a file without "channelId" still saves agentId,
                // secret and platform.
                gsjson = new JSONObject(str);
                UserSP.saveAgentId(gsjson.getString("agentId"));
                UserSP.saveSecret(gsjson.getString("secret"));
                UserSP.savePlatform(gsjson.getString("platform"));
                UserSP.saveChannelId(gsjson.getString("channelId"));
                UserSP.saveAppId(gsjson.getString("appId"));
                UserSP.saveReportUrl(gsjson.getString("reportUrl"));
                YLog.d(TAG, "gs已赋值");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initBiData(Context context) {
        //读取文件获取bi信息
        String str = UserFileUtil.getGsContent(context, "ad-bi.json");
        if (TextUtils.isEmpty(str)) {
            YLog.d(TAG, "没有这个ad-bi文件");
        } else {
            try {
                if (str != null) {
                    JSONObject biJson = new JSONObject(str);
                    // A missing "bi_act_id" throws and is only printed, so no act id is saved.
                    YingSP.saveBiActId(biJson.getString("bi_act_id"));
                    YLog.d(TAG, "bi_act已赋值" + biJson.getString("bi_act_id"));

                } else {
                    YLog.d(TAG, "没有这个ad-bi文件");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a separate manager for the user-center screen. accountLogout may later replace it
     * with the login manager.
     */
    public void setUserCentDialogManager(Activity activity) {
        userCenterDialogManager = new DialogManager(activity);
    }

    public DialogManager getUserCentDialogManager() {
        return userCenterDialogManager;
    }

    //密码设置入口
    public void showPwdSetting(Activity context, PluginResultHandler pluginResultHandler) {
        // Shows the dialog directly without dialogManager, so it works before login has run.
        SetPasswdDialog setPasswdDialog = new SetPasswdDialog(context, pluginResultHandler);
        setPasswdDialog.show();
    }

    public DialogManager getDialogManager() {
        return dialogManager;
    }

    public boolean isLogin() {
        return isLogin;
    }

    //登陆
    public void login(Activity activity, PluginResultHandler pluginResultHandler) {
        // The start event is logged with whatever user id is currently stored, which may be empty.
        logReport("ying_login_start");
        this.activity = activity;
        loginHandler = pluginResultHandler;
        dialogManager = new DialogManager(activity);
        String login_type = YingSP.getLoginType();
        String user_id = YingSP.getUserId();
        YLog.d(TAG, "logintype=" + YingSP.getLoginType());
        YLog.d(TAG, "userId=" + YingSP.getUserId());
        // Both the login type and the user id must be non-empty. logoutDetail clears both to "",
        // so a login after logout always goes to showLoginView.
        if (TextUtils.isEmpty(login_type) == false && TextUtils.isEmpty(user_id) == false) {//如果userId和type不为空，则可以尝试自动登录
            dialogManager.loginAutomatic();
        } else {//之前没有登录过
            showLoginView();
        }
    }

    //快速登陆方法 check只适用于userId和type没有的情况
    public void quickLogin(Activity activity, PluginResultHandler pluginResultHandler) {
        // Same as login except that no start event is logged, and a first-time user gets a guest
        // login instead of a login screen.
        this.activity = activity;
        loginHandler = pluginResultHandler;
        dialogManager = new DialogManager(activity);
        String login_type = YingSP.getLoginType();
        String user_id = YingSP.getUserId();
        YLog.d(TAG, "logintype=" + YingSP.getLoginType());
        YLog.d(TAG, "userId=" + YingSP.getUserId());
        if (TextUtils.isEmpty(login_type) == false && TextUtils.isEmpty(user_id) == false) {//如果userId和type不为空，则可以尝试自动登录
            dialogManager.loginAutomatic();
        } else {
            //之前没有登录过则进入游客登录
            GuestLogin.getInstance(activity).login(true);
        }
    }


    //秒验判断
    private void keyAuthLogin() {
        Log.d(TAG, "keyAuthLogin: ");
        // Result code 0 carries an access token that is exchanged for a login. Any other code, a
        // server failure or a malformed reply falls back to showLoginNewDialog.
        YingContact.getAuthLogin(new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult pluginResult) {
                int msg_code = pluginResult.getCode();
                Log.d(TAG, "onHandlePluginResult: " + msg_code);
                if (msg_code == 0) {// 秒验成功之后用token登录
                    // The token is taken from the raw message object by toString.
                    String access_token = pluginResult.getmRawMessage().toString();
                    Map<String, String> params = new HashMap<>();
                    params.put("type", "1");// 1 为手机号一键登录
                    params.put("phoneType", "2");//手机类型
                    params.put("phoneToken", access_token);//access_token,登录授权 SDK 授权登录后的 access_token
                    YingLogic.getInstance().getDialogManager().showLoadProgressDialog();
                    YingContact.login(params, new HttpsRequest.RequestCallback() {
                        @Override
                        public void onSuccess(String msg, Object data) {
                            Log.d(TAG, "onSuccess: "+msg);
                            try {
                                // getString throws when "userID" or "phoneNumber" is missing. The
                                // catch then dismisses the progress dialog and shows the login
                                // dialog instead.
                                JSONObject json = new JSONObject((String) data);
                                String user_status = json.optString("user_status");
                                YingLogic.getInstance().getDialogManager().dissmissLoadProgressDialog();
                                YLog.d(TAG, "pkeyAuthLogin server back: " + json.toString());
                                YLog.d(TAG, "message: " + msg);
                                //成功
                                String userID = json.getString("userID");
                                String phoneNum_text = json.getString("phoneNumber");
                                // Only a reply with isNew equal to "1" triggers the gs upload and
                                // the ad registration, so returning users are not reported as new.
                                if (json.has("isNew")) {
                                    String isNew = json.getString("isNew");
                                    if ("1".equals(isNew)) {
                                        //gs上报
                                        GSUploadUtils.uploadGsRequest(userID);
                                        YingContact.adRegister(json.getString("id"), json.getString("accountType"));
                                    }

                                }

                                // The user info is saved before the status branch, so the
                                // logout-cancel dialog and loginNotify both see the new user.
                                YingSP.savaUserInfo(json);
                                //保存用户名缓存
                                YingLogic.getInstance().saveUserNameSP("phonesp", phoneNum_text, null);
                                //返回结果提示是否注销
                                if ("10".equals(user_status)) {
                                    YingLogic.getInstance().getDialogManager().showLogoutCancelDialog();
                                } else {
                                    //走通用通知
                                    YingLogic.getInstance().loginNotify();
                                }
                                // Logged on both branches above, once the reply has parsed.
                                YingLogic.this.logReport("ying_auth_suc");

                            } catch (JSONException e) {
                                //登陆异常，跳转到登陆列表
                                YingLogic.getInstance().getDialogManager().dissmissLoadProgressDialog();
                                YingLogic.this.showLoginNewDialog();
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            // The server's message is sent as the event's ext value.
                            YingLogic.this.logReport("ying_auth_fail", msg);
                            Log.e(TAG, "authLogin onFail: " + msg);
                            YingLogic.getInstance().getDialogManager().dissmissLoadProgressDialog();
                            // 然后走登陆列表
                            YingLogic.this.showLoginNewDialog();
                        }
                    });

                } else {
                    // 报错直接进入登陆列表界面
                    YingLogic.this.showLoginNewDialog();
                }
            }
        });
    }


    //登陆界面切换
    public void showLoginView(){
        // The priority is tap login first, then one-tap phone authentication when that switch is
        // on and a SIM is present, then the phone login dialog. The first branch calls
        // dialogManager directly, so it logs no "ying_view_login" event.
        Log.d(TAG, "page in:" + System.currentTimeMillis());
        //马甲名直接进入
        if(YingSP.getEnableTapLogin()){
            //马甲包直接进去登陆列表
            dialogManager.showLoginNewDialog();
        } else if (YingSP.getEnableMobileQuickLogin() && PhoneUtils.isSimCard(activity)) {
            //先进行秒验判断，失败进入登陆列表
            keyAuthLogin();
        } else {
            //秒验判断不成功，进入登陆列表
            showLoginNewDialog();
        }
    }



    //进入普通登录界面
    private void showLoginNewDialog(){
        Log.d(TAG, "showLoginNewDialog: "+YingSP.getEnableTapLogin());
        logReport("ying_view_login");
        // With the tap switch on, the login list is shown; otherwise the phone dialog opens in
        // phone mode.
        if(YingSP.getEnableTapLogin()){
            dialogManager.showLoginNewDialog();
        }else {
            dialogManager.showLoginPhoneNewDialog(LoginPhoneNewDialog.TYPE_PHONE);
        }
    }

    //登陆完成，触发的方法。也就是通用通知 切换进入通用通知的地区
    public void loginNotify(){
        // Online limiting starts only for users already real-named. An unverified user meets the
        // real-name dialog only when the server switch getIdCardAuth is on; otherwise the flow
        // goes on to showBind.
        Log.d(TAG, "loginNotify: ");
        if (YingSP.getIsRealName()) {//实名认证，是否在线提示
            startRequestOnline();
        }
        if (isShowRealNameDialog()) {
            getDialogManager().showRealNameDialog();
            getInstance().logReport("ying_view_real_name");
        } else {
            showBind();
        }

    }

    /**
     * 显示绑定
     * 判断是不是在24小时内
     */
    public void showBind(){
        // Binding is asked for only when the phone is unbound and the stored time falls on another
        // day.
        boolean isBindPhone = YingSP.getIsBindPhone();//判断是否现在已经绑过了
        if (isBindPhone || within24H()) {
            loginDone();//不需要绑定，直接结束登陆流程
        } else {
            showBindPhone();
        }
    }

    //判断上次时间是否和现在在同一天
    private boolean within24H(){
        // Compares calendar days in the device's default time zone, not elapsed hours. For
        // example, 23:50 stored and 00:10 now count as different days.
        return TimeUtil.isSameDay(System.currentTimeMillis(), Long.parseLong(YingSP.getCurrentTimeMills()), TimeZone.getDefault());
    }

    /**
     *  整个登陆流程结束
     */
    public void loginDone(){
        Log.d(TAG, "loginDone: ");
        // Every login dialog is closed first, so only the optional choice dialog stays on screen.
        dialogManager.DismissAll();
        // The choice dialog is skipped only when the manifest meta-data "Ying_LoginChose_Diss" is
        // "true".
        if (!dissYingLoginChose() ) {//马甲过审就不能有登陆选择框，不走
            dialogManager.showLoginChoseDialog();
        }
        // isLogin is set before the message polling starts and before the handler hears success. A
        // caller that checks isLogin inside its handler therefore sees true.
        isLogin = true;
        //登陆结束启动消息状态定时请求
        MsgStatus.getInstance().start();
        loginCallBack();
        YingContact.showFloatWindow();
        logReport("ying_login_done");
    }

    //判断当前是不是需要显示实名认证弹框
    private boolean isShowRealNameDialog() {
        // Real-name is required only when the user is unverified and the server switch
        // getIdCardAuth is on.
        boolean isRealName = YingSP.getIsRealName();//判断是否现在已经实名了
        if (!isRealName && YingSP.getIdCardAuth()) {//如果没实名，也要判断服务器是否开启了该开关
            return true;
        }
        return false;
    }

    public void setLogoutHandler(PluginResultHandler pluginResultHandler) {
        logoutHandler = pluginResultHandler;
    }

    /**
     * 注销
     *
     * @param isNeedPop 是否需要提示框
     */
    public void logout(Boolean isNeedPop) {
        // With no stored user id, this only shows a toast and the logout handler is not called.
        // Pressing cancel in the confirmation also leaves everything unchanged.
        Log.d(TAG, "logout: "+isNeedPop);
        if (TextUtils.isEmpty(YingSP.getUserId())) {
            Toast.makeText(activity, "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
            YLog.d(TAG,"您还未登录，请先登录");
            return;
        }
        if (isNeedPop) {
            new AlertDialog.Builder(activity)
                    .setTitle("确认注销框")
                    .setMessage("您真的要注销吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logoutDetail();
                        }
                    })
                    .show();
        } else {
            logoutDetail();
        }
    }
    /**
     * The handler is stored even when dialogManager is null, but then no logout dialog appears.
     * Otherwise the user-center manager is pointed at the login manager before the dialog shows.
     */
    public void accountLogout(PluginResultHandler accountLogoutHandler){
        YLog.d(TAG,"accountLogout PluginResultHandler");
        this.accountLogoutHandler = accountLogoutHandler;
        if(dialogManager!=null){
            userCenterDialogManager = dialogManager;
            dialogManager.showLogoutDialog();
        }
    }

    public void accountLogoutCallBack(){
        YLog.d(TAG,"accountLogout CallBack");
        // Only a handler stored by accountLogout is told.
        if (accountLogoutHandler != null) {
            accountLogoutHandler.onHandlePluginResult(new PluginResult(0,"account logout success"));
        }
    }

    /**
     * Code 1 matches the failure code that loginCallBack sends.
     */
    public void loginFail() {
        Log.d(TAG, "loginFail: ");
        loginHandler.onHandlePluginResult(new PluginResult(1, "login fail"));
    }

    /**
     * On success the handler receives code 0 with a JSON string of userID, yingID and token. Any
     * exception while building it sends code 1 and "login fail" instead.
     */
    private void loginCallBack() {
        try{
            JSONObject data = new JSONObject();
            data.put("userID", YingSP.getUserId());
            data.put("yingID", YingSP.getYingId());
            data.put("token", YingSP.getToken());
            loginHandler.onHandlePluginResult(new PluginResult(0, data.toString()));

        } catch (Exception e) {
            //异常时返回登录失败
            loginHandler.onHandlePluginResult(new PluginResult(1, "login fail"));
        }
    }


    //注销
    private void logoutDetail() {
        // The four identity preferences are reset to "" rather than removed, which login's isEmpty
        // checks treat as never logged in.
        YingContact.adLogout();
        YLog.d(TAG, "logout");
        YingSP.saveUserID("");
        YingSP.saveToken("");
        YingSP.saveLoginType("");
        YingSP.savaSubmitId("");
        isLogin = false;
        getDialogManager().DismissAll();
        //暂停请求在线控制
        OnlineLimit.getInstance().cancel();
        //注销时，暂停请求消息status状态
        MsgStatus.getInstance().cancel();
        //注销时，隐藏消息按钮
        YingContact.hideFloatView();
        // Only a handler registered through setLogoutHandler is notified.
        if(logoutHandler!=null){
            Log.d(TAG, "logoutDetail: logoutHandler");
            logoutHandler.onHandlePluginResult(new PluginResult(0, "logout"));
        }
    }

    public void showBindPhone() {
        logReport("ying_view_bind_phone");
        getDialogManager().showBindPhoneDialog();
    }

    public void startRequestOnline() {
        // When the online-limit switch is off, nothing is started.
        if (!YingSP.getEnableOnlineLimit()) {//不需要在线限制
            Log.d(TAG, "startRequestOnline: return");
            return;
        }
        //请求在线控制
        OnlineLimit.getInstance().start(Utils.getAct());
    }

    /**
     * Both map values are read as Strings; an empty or absent title or webUrl only logs an error
     * and opens nothing.
     */
    public void showWeb(Map map){
        String title = (String)map.get("title");
        String web_url = (String)map.get("webUrl");
        if(TextUtils.isEmpty(title) == true || TextUtils.isEmpty(web_url) == true){
            Log.e(TAG, "showWeb: title or url is null");
            return;
        }
        //调起界面
        Intent intent = new Intent();
        // The target screen is named by class string and started from Utils.getAct(), not from the
        // stored activity.
        intent.setClassName(Utils.getAct(),"com.lormevan.login.activity.AgreementActivity");
        intent.putExtra("title", title);
        intent.putExtra("webUrl", web_url);
        Utils.getAct().startActivity(intent);
    }

    public void showChangePwdDialog() {
        dialogManager.showSetPwdDialog();
    }

    /**
     * Starts from the activity stored by login, then restarts message polling.
     */
    public void showUserCenter() {
        Intent i = new Intent();
        i.setClassName(activity, "com.lormevan.login.activity.UserCenterActivity");
        activity.startActivity(i);
        //启动用户中心页面后开启消息的跟踪
        MsgStatus.getInstance().start();
    }

    //显示限免
    public void showGiftTips(){
        // Shows the tips at most once per calendar day. The default "-1" never falls on today's
        // date, so the first call can show them when the gift switch is on.
        boolean isOpen = YingSP.getOpenGift();//判断是否开启了礼包提示
        Log.d(TAG, "showGiftTips: " + isOpen);
        String lastShowDay = SPUtils.getInstance().getString("showGiftTipsTime", "-1");

        boolean isSameDay = TimeUtil.isSameDay(System.currentTimeMillis(), Long.parseLong(lastShowDay), TimeZone.getDefault());
        if(isOpen && !isSameDay){//开启并且时间不在同一天
            Log.d(TAG, "showGiftTips: " + isSameDay);
            Log.d(TAG, "showGiftTips: " + YingSP.getLoginWindow());
            GiftTipsDialog giftTipsDialog = new GiftTipsDialog(activity, YingSP.getLoginWindow() );
            giftTipsDialog.show();
            // The timestamp is saved only when the tips were shown, so a call while the switch is
            // off does not use up the day.
            SPUtils.getInstance().putString("showGiftTipsTime", System.currentTimeMillis() + "");
        }
    }





    /**
     * The isClose flag is passed to the gift screen as an extra; message polling starts after
     * launch.
     */
    public void showGift(boolean isClose){
        Intent i = new Intent();
        i.setClassName(activity, "com.lormevan.login.gift.YingGiftActivity");
        i.putExtra("isClose",isClose);
        activity.startActivity(i);
        //启动限免界面后开启消息的跟踪
        MsgStatus.getInstance().start();
    }

    /**
     * 绑定手机号
     * @param activity
     * @param pluginResultHandler
     */
    public void showBindPhoneForUsercenter(Activity activity, PluginResultHandler pluginResultHandler){
        // Uses the same sequence as YingPlugin.bind: show, switch to user-center mode, then
        // refresh.
        BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(activity, pluginResultHandler);
        bindPhoneDialog.show();
        bindPhoneDialog.setUserCenter(true);
        bindPhoneDialog.refresh();
    }

    //日志上报
    public void logReport(String eventID){
        // The event id is repeated as ext when no separate ext is given.
        Map<String, String> log = new HashMap<>();
        log.put("eventID", eventID);
        log.put("userID", YingSP.getUserId());
        log.put("ext", eventID);
        YingContact.log(log);
    }

    //日志上报
    public void logReport(String eventID,String ext){
        Map<String, String> log = new HashMap<>();
        log.put("eventID", eventID);
        log.put("userID", YingSP.getUserId());
        log.put("ext", ext);
        YingContact.log(log);
    }

    /**
     * Keeps the five most recent account names per preference file, newest first. Saving F to
     * [A,B,C,D,E] appends F, shifts everything one place right, puts F at index 0, then drops the
     * sixth entry, giving [F,A,B,C,D].
     */
    public void saveUserNameSP(String file,String name,String psw){
        Log.d(TAG, "saveUserNameSP: ");
        List<User> account_sp = new ArrayList<>();
        // The stored object is cast to a List of User without a check.
        Object object = SharedPreferenceUtil.get(activity, "YingAccountSp", file);
        YLog.d(TAG,"object SP里面存的所有账号:"+object);
        if(object == null){
            YLog.d(TAG,"安装后从未存过手机账号密码");
        }else{
            YLog.d(TAG,"安装后存过手机账号密码");
            account_sp = (List<User>)object;
        }
        if(object!= null){
            for(int i = 0;i<account_sp.size();i++){
                // Removes every entry whose account contains the name as a substring, stepping i
                // back so that the element shifted into place is not skipped.
                if(account_sp.get(i).getAccount().contains(name)){
                    account_sp.remove(i);
                    i--;
                    YLog.d(TAG,"安装后已经存在了手机号码列表，如果列表里面有这个号码，先删掉");
                }
            }
        }
        account_sp.add(new User(name,null));//末尾插入
        for(int i = account_sp.size()-1;i>0;i--){
            account_sp.set(i,account_sp.get(i-1));
        }
        account_sp.set(0,new User(name,null));//在第一位插入
        if(account_sp.size()>5){
            account_sp.remove(account_sp.size()-1);//删除最后一个
        }
        SharedPreferenceUtil.save(activity, "YingAccountSp", file,account_sp);
    }


    /**
     * Returns true when the stored base URL contains one fixed host string.
     */
    public boolean isAcingameBase() {
        if(YingSP.getBaseUrl().contains("ysdk.sdkhost.example")){
            return true;
        }else {
            return false;
        }
    }

    public void setMsgStatusListener(PluginResultHandler pluginResultHandler) {
        msgStatusHandler = pluginResultHandler;
    }

    /**
     * The float red dot is always updated. The listener, when one is set, gets code 0 with the
     * boolean as its payload.
     */
    public void setMsgRedHandler(boolean isUnRead) {
        Log.d(TAG, "setMsgRedHandler: "+isUnRead);
        YingContact.setFloatRedDot(isUnRead);
        if(msgStatusHandler!=null){
            msgStatusHandler.onHandlePluginResult(new PluginResult(0,isUnRead));
        }
    }

    /**
     * showfollow is passed to the feedback list as its "isUserCenter" extra.
     */
    public void showFeedBack(Context context, boolean showfollow) {
        Intent i = new Intent(context, YingFeedBackListActivity.class);
        i.putExtra("isUserCenter",showfollow);
        context.startActivity(i);
    }
    //判断是否是马甲情况
    private boolean dissYingLoginChose() {
        // Only the exact meta-data value "true" returns true; a missing or empty value and any
        // other text return false.
        String eableStr = InfoUtil.getMetaData(activity,"Ying_LoginChose_Diss");
        Log.d(TAG, "eableYingLoginChose: " + eableStr);
        if(TextUtils.isEmpty(eableStr)){
            return false;
        }
        return eableStr.equals("true");
    }

}
