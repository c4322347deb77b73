/*
 * Connects the game to several ad-attribution trackers and reports this device to the backend.
 * onInitialize loads the native OAID library and stores the APK channel. onCreate then either
 * reports the device at once with an empty OAID or goes through initOAID. initOAID picks a
 * certificate for MdidSdkHelper from the bundled asset, the preference cache or the core plugin's
 * server call, and MdidSdkHelper then supplies the OAID. deviceReport initializes every tracker,
 * builds a signed parameter map and posts it. register, loginSuccess and payInfoAD pass each user
 * event to the trackers and log it through the core plugin.
 */
package com.lormevan.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bytedance.applog.AppLog;
import com.bytedance.hume.readapk.HumeSDK;
import com.lormevan.base.config.YingConfig;
import com.lormevan.base.net.HttpsRequest;
import com.lormevan.base.plugin.PluginManager;
import com.lormevan.base.plugin.interfaces.IAdvert;
import com.lormevan.base.plugin.interfaces.ICore;
import com.lormevan.base.plugin.interfaces.ILifecycles;
import com.lormevan.base.plugin.interfaces.Plugin;
import com.lormevan.base.utils.InfoUtil;
import com.lormevan.base.utils.PhoneUtils;
import com.lormevan.base.utils.SPUtils;
import com.lormevan.base.utils.Utils;
import com.lormevan.base.utils.YingSP;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertPlugin extends Plugin implements IAdvert, ILifecycles {

    private static final String TAG = "Ying-AdvertPlugin";

    /**
     * Holds the result of the last MdidSdkHelper.InitCert call. The emulator path and the
     * certificate-fetch failure path set it to true directly, and then report without a
     * certificate.
     */
    private boolean isCertInit = false;

    /**
     * Suffix joined to the package name to form the asset name. For example, package "a.b" gives
     * "a.b.cert.pem".
     */
    private String assetFileName = ".cert.pem";
    /**
     * PEM text most recently given to InitCert. It comes either from the asset file or from the
     * server body wrapped in BEGIN/END lines.
     */
    private String signStr;

    @Override
    protected void onInitialize(Context appContext) {
        Log.d(TAG, "onInitialize: ");

        try {
            //OAID so库
            System.loadLibrary("msaoaidsec");

            String channel = HumeSDK.getChannel(appContext);
            SPUtils.getInstance().putString("hume_channel_id", channel);
            Log.d(TAG, "onInitialize channel: " + channel);
        }catch (RuntimeException e){
            e.printStackTrace();
        }
    }

    /**
     * On a real device, a bundled certificate that can still be used is passed straight to
     * InitCert. Otherwise the cached certificate is tried, and then the server one. Each path that
     * reaches InitCert continues into initDeviceReport.
     */
    private void initOAID(Context appContext){
        //通过包名获取证书
        String assetFileName = appContext.getPackageName() + this.assetFileName;
        Log.d(TAG, "onInitialize assetFileName: " + assetFileName);
        if (!SimulatorUtils.getInstance().isSimulator(appContext)) {
            // isCertExp also returns true when the asset is missing or cannot be parsed, so those
            // cases fall through to the cache or the server as well.
            if (isCertExp(appContext, assetFileName)) {
                String oaidCert = SPUtils.getInstance().getString("oaid_cert", "");
                if (!TextUtils.isEmpty(oaidCert)) {
                    Log.d(TAG, "onInitialize cacheDir oaidCert");
                    isCertInit = MdidSdkHelper.InitCert(appContext, oaidCert);
                    if (isCertInit){
                        initDeviceReport(appContext);
                        // This return also skips the user-agent capture at the end of the method,
                        // so that preference is not refreshed on this path.
                        return;
                    }
                }
                //更换证书
                Log.d(TAG, "onInitialize: apiConfigCert");
                apiConfigCert(new HttpsRequest.RequestCallback() {
                    @Override
                    public void onSuccess(String msg, Object data) {
                        Log.d(TAG, "apiConfigCert onSuccess: " + data.toString());

                        try {
                            JSONObject jsonObject = new JSONObject((String) data);
                            // The server sends only the certificate body under "oaid_cert", so the
                            // PEM marker lines are added around it here.
                            signStr = jsonObject.getString("oaid_cert");

                            StringBuffer sbCert = new StringBuffer();
                            sbCert.append("-----BEGIN CERTIFICATE-----\n");
                            sbCert.append(signStr);
                            sbCert.append("\n");
                            sbCert.append("-----END CERTIFICATE-----\n");
                            Log.d(TAG, "apiConfigCert  :" + sbCert.toString());
                            isCertInit = MdidSdkHelper.InitCert(appContext, sbCert.toString());
                            if (isCertInit) {
                                // Only an accepted certificate is cached. A rejected one leaves
                                // the cache unchanged, so the next launch asks the server again.
                                SPUtils.getInstance().putString("oaid_cert", sbCert.toString());
                            }
                            Log.d(TAG, "apiConfigCert  isCertInit:" + isCertInit);
                            initDeviceReport(appContext);
                        } catch (JSONException e) {
                            // If the response is not valid JSON or lacks "oaid_cert", neither
                            // initDeviceReport nor deviceReport runs from this callback.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Log.d(TAG, "apiConfigCert onFail: " + msg);
                        isCertInit = true;
                        // Even when no certificate could be fetched, the device is still reported,
                        // with an empty OAID.
                        deviceReport("");
                    }
                });

            } else {
                //Asset/包名.cert.pem获取证书
                Log.d(TAG, "onInitialize: loadPemFromAssetFile");
                // loadPemFromAssetFile returns "" on a read error, and InitCert then receives that
                // empty text.
                signStr = loadPemFromAssetFile(appContext, assetFileName);
                Log.d(TAG, "loadPemFromAssetFile  signStr : " + signStr);
                isCertInit = MdidSdkHelper.InitCert(appContext, signStr);
                Log.d(TAG, "loadPemFromAssetFile  isCertInit : " + isCertInit);
                initDeviceReport(appContext);
            }
            Log.d(TAG, "onInitialize isCertInit : " + isCertInit);
        } else {
            Log.d(TAG, "emulator detected");
            // On emulators the OAID SDK is not touched at all; only the empty-OAID report is sent.
            isCertInit = true;
            deviceReport("");
        }

        try {//用户代理
            // A WebView is created only to read the default user agent. It is stored under
            // "useragent" only when non-empty, so an earlier stored value survives an empty
            // result.
            String ua = new WebView(appContext).getSettings().getUserAgentString();
            Log.d(TAG, "onInitialize webview user-agent: " + ua);

            if (!TextUtils.isEmpty(ua)) {
                SPUtils.getInstance().putString("useragent", ua);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deviceReport(String oaid) {
        Log.d(TAG, "deviceReport oaid :" + oaid);
        initAdPlugin(Utils.getApp());
        String channel_id = YingSP.getChannelId();  //渠道id
        // deviceID and deviceImei are both filled from the same getImei call.
        String device_id = PhoneUtils.getImei(Utils.getApp());
        String device_dpi = PhoneUtils.getDeviceDpi(Utils.getApp());
        String device_imei = PhoneUtils.getImei(Utils.getApp());
        String meid = PhoneUtils.getMeidOnly(Utils.getApp(), 0);
        String device_os = "1";
        String device_type = PhoneUtils.getDeviceType();
        String mac = PhoneUtils.getNewMac();
        // Unix time in seconds. For example, 1700000000123 ms becomes "1700000000".
        String ts = System.currentTimeMillis() / 1000 + "";

        Map<String, String> dmap = new HashMap<>();
        dmap.put("channelID", channel_id);
        dmap.put("deviceID", device_id);
        dmap.put("deviceDpi", device_dpi);
        dmap.put("deviceImei", device_imei);
        dmap.put("deviceOS", device_os);
        dmap.put("deviceType", device_type);
        dmap.put("mac", mac);
        // Optional keys are added only when non-empty, so absent values stay out of both the
        // request and the signed string.
        if (!TextUtils.isEmpty(YingSP.getAdGameId())) {
            dmap.put("ad_game_id", YingSP.getAdGameId());
        }
        if (!TextUtils.isEmpty(YingSP.getBiActId())) {
            dmap.put("bi_act_id", YingSP.getBiActId());
        }
        dmap.put("ts", ts);
        dmap.put("oaID", oaid);
        dmap.put("first_start", YingSP.getFirstStart());
        if (!TextUtils.isEmpty(meid)) {
            dmap.put("meID", meid);
        }
        String appSecret = YingSP.getAppSecret();
        String queryStr = InfoUtil.makeQueryString(dmap);
        String sign = InfoUtil.makeSign(queryStr, appSecret);
        dmap.put("sign", sign);

        Log.d(TAG, "dmap:"+ dmap.toString());

        // The app id is appended directly to the base report URL, with no separator added here.
        String url = YingConfig.DEVICE_REPORT_URL + YingSP.getAppId();

        HttpsRequest.doHttpsPost(url, dmap, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                Log.d(TAG, "deviceReport onSuccess: " + msg);
                YingSP.saveFirstStart("unStart");
            }

            @Override
            public void onFail(int code, String msg) {
                Log.d(TAG, "deviceReport onFail: " + msg);
            }
        });
    }

    /**
     * 注册
     *
     * @param uid
     * @param loginType
     */
    @Override
    public void register(String uid, String loginType) {
        Log.d(TAG, "register uid : " + uid + " / loginType : " + loginType);
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(loginType)) {
            Log.e(TAG, "register uid or loginType is null !!! ");
            return;
        }
        Map map = new HashMap();
        map.put("uid", uid);
        map.put("loginType", loginType);
        TrackingApi.register(uid);
        AppLogApi.register(loginType);
        GismApi.register(loginType);
        KuaiShouApi.register();
        BaiduApi.getInstance().register();
        GDTApi.register(loginType);
        logReport("ying_ad_register", map.toString());
    }

    @Override
    public void loginSuccess(String uid) {
        Log.d(TAG, "loginSuccess: " + uid);
        logReport("ying_ad_login", "ying_ad_login_" + uid);
        TrackingApi.setLoginSuccessBusiness(uid);
        AppLogApi.login(uid);
        KuaiShouApi.login();
        GDTApi.login(uid);
    }

    @Override
    public void payInfoAD(Map<String, String> map) {
        logReport("ying_payinfoad_start", map.toString());
        AppLogApi.pay(map);
        KuaiShouApi.pay(Integer.valueOf(map.get("price")) / 100);
        boolean isPaySuc = Boolean.valueOf(map.get("payStatus"));
        GismApi.pay(isPaySuc, Float.valueOf(map.get("price")) / 100);
        BaiduApi.getInstance().pay(map);
        GDTApi.pay(map);
        logReport("ying_payinfoad_end", map.toString());
    }

    @Override
    public void logout() {
        Log.d(TAG, "logout: ");
        // Only the AppLog user id is cleared. The other trackers keep their user ids.
        AppLog.setUserUniqueID(null);
    }

    @Override
    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate: ");
        String oaidEnabled = InfoUtil.getMetaData(activity, "OAID_ENABLED");
        if (!TextUtils.isEmpty(oaidEnabled) && oaidEnabled.equals("1")) {
            Log.d(TAG, "onCreate OAID_ENABLED");
            deviceReport("");
        } else {
            initOAID(activity);
        }
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        // Both trackers receive whatever activity Utils.getAct currently returns, not a parameter
        // of this callback.
        AppLog.onResume(Utils.getAct());
        KuaiShouApi.onResume(Utils.getAct());
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause: ");
        AppLog.onPause(Utils.getAct());
        KuaiShouApi.onPause(Utils.getAct());
    }


    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the Baidu tracker receives permission results.
        BaiduApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Each wrapper reads its own meta-data and can skip itself when its keys are missing. The cast
     * requires the context to be an Application, and deviceReport passes Utils.getApp().
     */
    private void initAdPlugin(Context app) {
        AppLogApi.init(app);
        TrackingApi.init(app);
        GismApi.onAppCreate((Application) app);
        GismApi.init();
        KuaiShouApi.init(app);
        BaiduApi.getInstance().init(app);
        BaiduApi.getInstance().oncreate();
        GDTApi.init(app);
        logReport("ying_ad_init", "ying_ad_init");
    }

    /**
     * InitSdk answers asynchronously through onSupport, which caches the OAID and reports the
     * device with it. The returned code is logged as "ying_oaid_init_<code>" whichever branch is
     * taken.
     */
    private void initDeviceReport(Context context) {
        try {
            int code = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void onSupport(IdSupplier idSupplier) {
                    Log.d(TAG, "onSupport: ");
                    if (idSupplier == null) {
                        // A null supplier ends the callback without any device report for this
                        // path.
                        return;
                    }
                    SPUtils.getInstance().putString("oaid", idSupplier.getOAID());
                    deviceReport(idSupplier.getOAID());
                    Log.d(TAG, "OnSupport oaid : " + idSupplier.getOAID());
                    Log.d(TAG, "OnSupport vaid : " + idSupplier.getVAID());
                    Log.d(TAG, "OnSupport aaid : " + idSupplier.getAAID());
                }
            });
            // 这些返回码下不会回调onSupport，直接上报空oaid
            if (code == 1008616 || code == 1008612 || code == 1008613 || code == 1008611) {
                // The "oaid" preference is set to "" only when nothing is stored yet, so an OAID
                // cached on an earlier run is kept.
                if (SPUtils.getInstance().getString("oaid") == null) {
                    SPUtils.getInstance().putString("oaid", "");
                }
                deviceReport("");
            }
            logReport("ying_oaid_init", "ying_oaid_init_" + code);
            Log.d(TAG, "initDeviceReport oaid: " + code);
        } catch (Exception e) {
            // If InitSdk throws, only the log event is sent; no device report is made from here.
            logReport("ying_oaid_init_exp", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Every event goes through the plugin registered as "core", along with the stored user id.
     */
    public static void logReport(String str, String ext) {
        Map<String, String> map = new HashMap<>();
        map.put("eventID", str);
        map.put("userID", YingSP.getUserId());
        map.put("ext", ext);
        ICore core = (ICore) PluginManager.getDefault(null).findPlugin("core");
        core.log(map);
    }

    /**
     * 证书配置API
     **/
    public void apiConfigCert(HttpsRequest.RequestCallback requestCallback) {
        // The request and the callback invocation are both handled by the core plugin.
        ICore core = (ICore) PluginManager.getDefault(null).findPlugin("core");
        core.apiConfigCert(requestCallback);
    }

    /**
     * 加载assets下文件内容
     */
    public String loadPemFromAssetFile(Context context, String assetFileName) {
        // Each line read is followed by '\n', so non-empty content always ends with a newline.
        // Returns "" when the asset cannot be opened or read.
        try {
            InputStream is = context.getAssets().open(assetFileName);
            BufferedReader in = new BufferedReader(new InputStreamReader(is));

            StringBuilder builder = new StringBuilder();

            for (String line = null; (line = in.readLine()) != null; ) {
                builder.append(line).append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 证书是否已过期
     **/
    public boolean isCertExp(Context context, String assetFileName) {
        // checkValidity throws for a certificate that is already expired or not yet valid, and the
        // catch block then returns true. Otherwise the result is true when less than one hour
        // (3,600,000 ms) remains. For example, 30 minutes left gives a diff of 1,800,000, so the
        // result is true.
        Log.d(TAG, "isCertExp: " + assetFileName);
        boolean isCertExp = false;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream is = context.getAssets().open(assetFileName);
            X509Certificate cert = (X509Certificate) cf.generateCertificate(is);
            cert.checkValidity();
            cert.getNotBefore();
            Date expDate = cert.getNotAfter();
            Log.d(TAG, "expDate: " + expDate);

            long currentTime = System.currentTimeMillis();
            long diff = expDate.getTime() - currentTime;

            isCertExp = (diff < 3600 * 1000);
            Log.d(TAG, "isCertExp: " + isCertExp + "/diff:" + diff);
        } catch (Exception e) {
            isCertExp = true;
            e.printStackTrace();
        }
        return isCertExp;
    }
}
