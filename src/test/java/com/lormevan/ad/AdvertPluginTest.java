/*
 * Tests the advert plugin through GameActivity and YingApiLogic. Each attribution SDK class
 * records its calls as strings in events(), and the tests compare the latest entries.
 * StandIn.server() collects the device reports by path, and StandIn.await waits for conditions
 * that are met asynchronously. metaData edits the application's meta-data Bundle in place, so
 * switches such as OAID_ENABLED can change between calls. Before-counts and nanoTime ids keep each
 * assertion tied to the current call.
 */
package com.lormevan.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.game.GameReportHelper;
import com.example.game.GameActivity;
import com.gism.sdk.GismSDK;
import com.kwai.monitor.log.TurboAgent;
import com.lormevan.base.constant.SPParam;
import com.lormevan.base.plugin.PluginManager;
import com.lormevan.base.plugin.interfaces.IAdvert;
import com.lormevan.base.utils.InfoUtil;
import com.lormevan.base.utils.SPUtils;
import com.lormevan.base.utils.YingSP;
import com.lormevan.testing.StandIn;
import com.prisano.YingApiLogic;
import com.qq.gdt.action.GDTAction;
import com.reyun.tracking.sdk.Tracking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class AdvertPluginTest {

    @Test
    public void initReportsTheDeviceSignedWithTheOaidOfTheAssetCertificate() {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The first init's report still carries first_start "start". The stored flag is waited on
        // until it reads "unStart".
        StandIn.await(() -> "unStart".equals(YingSP.getFirstStart()));
        Map<String, String> report = lastReport();
        assertEquals("start", report.get("first_start"));
        assertFalse(report.get("oaID").isEmpty());
        assertEquals(SPUtils.getInstance().getString("oaid"), report.get("oaID"));
        // sign is removed before the signature is recomputed over the other fields. The TreeMap
        // from lastReport puts those keys in sorted order, and they are signed with "demo-secret".
        String sign = report.remove("sign");
        assertEquals(InfoUtil.makeSign(InfoUtil.makeQueryString(report), "demo-secret"), sign);

        metaData().putString("OAID_ENABLED", "1");
        // With OAID_ENABLED set to "1", the next report is expected to carry an empty oaID.
        assertEquals("", initAndReport(game).get("oaID"));
        metaData().remove("OAID_ENABLED");
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        Map<String, String> emulator = initAndReport(game);
        // With an emulator fingerprint, oaID is empty too. first_start stays "unStart" because the
        // first report already changed the flag.
        assertEquals("", emulator.get("oaID"));
        assertEquals("unStart", emulator.get("first_start"));
    }

    @Test
    public void registerAndLoginReachEveryAttributionSdkAndEmptyValuesAreRefused() {
        Robolectric.buildActivity(GameActivity.class).setup();
        IAdvert ad = (IAdvert) PluginManager.getDefault(null).findPlugin("yad");
        // A nanoTime-based uid keeps these events distinct from any recorded earlier.
        String uid = "u" + System.nanoTime();
        int tracked = Tracking.events().size();
        ad.register("", "3");
        ad.register(uid, "");
        // An empty uid or an empty type adds nothing to Tracking, which the unchanged size
        // confirms.
        assertEquals(tracked, Tracking.events().size());

        ad.register(uid, "3");
        assertEquals("setRegisterWithAccountID(" + uid + ")", last(Tracking.events()));
        // The type "3" reaches GameReportHelper, Gism's registerType and GDTAction unchanged.
        assertEquals("onEventRegister(3,true)", last(GameReportHelper.events()));
        assertEquals("onEvent({name=register, isRegisterSuccess=true, registerType=3})", last(GismSDK.events()));
        assertEquals("onRegister()", last(TurboAgent.events()));
        assertEquals("logAction(REGISTER)", last(BaiduAction.events()));
        assertEquals("onRegister(3,true)", last(GDTAction.events()));

        // With the activation time set to now, loginSuccess is expected to end TurboAgent's list
        // with onNextDayStay.
        SPUtils.getInstance().putLong(SPParam.KS_ACTIVET_TIME, System.currentTimeMillis());
        ad.loginSuccess(uid);
        assertEquals("setLoginSuccessBusiness(" + uid + ")", last(Tracking.events()));
        assertEquals("onEventLogin(" + uid + ",true)", last(GameReportHelper.events()));
        List<String> appLog = AppLog.events();
        // AppLog gets two calls: setUserUniqueID, then a game_addiction event whose origin_event
        // is "login_" followed by the uid.
        assertEquals("setUserUniqueID(" + uid + ")", appLog.get(appLog.size() - 2));
        assertEquals("onEventV3(game_addiction,{\"origin_event\":\"login_" + uid + "\"})", last(appLog));
        assertEquals("onNextDayStay()", last(TurboAgent.events()));
        assertEquals("setUserUniqueId(" + uid + ")", last(GDTAction.events()));
    }

    @Test
    public void gismHearsNothingWhenSwitchedOffOrMissingItsValues() {
        int before = GismSDK.events().size();
        metaData().putString("GISM_SDK_ENABLED", "0");
        GismApi.onAppCreate(RuntimeEnvironment.getApplication());
        GismApi.init();
        assertEquals(before, GismSDK.events().size());
        metaData().putString("GISM_SDK_ENABLED", "1");
        // With Gism switched on but GISM_APP_CH removed, onAppCreate, init and register still add
        // no events.
        metaData().remove("GISM_APP_CH");
        GismApi.onAppCreate(RuntimeEnvironment.getApplication());
        GismApi.init();
        GismApi.register("3");
        assertEquals(before, GismSDK.events().size());
    }

    @Test
    public void payInfoAdReachesEachSdkWithItsPriceRule() {
        Robolectric.buildActivity(GameActivity.class).setup();
        String id = "p" + System.nanoTime();
        Map<String, String> pay = new HashMap<>(Map.of("prodcutType", "gem", "prodcutName", "60 gems",
                "prodcutId", id, "amount", "2", "payStatus", "true", "price", "650"));
        YingApiLogic.payInfoAD(pay);
        assertEquals("onEventPurchase(gem,60 gems," + id + ",2,wechat,¥,true,6)", last(GameReportHelper.events()));
        assertEquals("onPay(6.0)", last(TurboAgent.events()));
        assertEquals("onEvent({name=pay, isPaySuccess=true, payAmount=6.5})", last(GismSDK.events()));
        assertEquals("logAction(PURCHASE,{\"purchase_money\":650})", last(BaiduAction.events()));
        assertEquals("onPurchase(gem,60 gems," + id + ",2,wechat,¥,650,true)", last(GDTAction.events()));

        // With "ture" as payStatus, Gism reports isPaySuccess false, while GameReportHelper's call
        // still ends in true.
        pay.put("payStatus", "ture");
        YingApiLogic.payInfoAD(pay);
        assertTrue(last(GameReportHelper.events()).endsWith(",true,6)"));
        assertEquals("onEvent({name=pay, isPaySuccess=false, payAmount=6.5})", last(GismSDK.events()));
    }

    @Test
    public void lifecycleReachesAppLogAndKuaishouAndPermissionsReachBaiduOnlyWhenEnabled() {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().pause().get();
        List<String> appLog = AppLog.events();
        // Running setup and then pause leaves onResume and onPause as the last two entries of
        // AppLog and TurboAgent, each naming GameActivity.
        assertEquals("onResume(GameActivity)", appLog.get(appLog.size() - 2));
        assertEquals("onPause(GameActivity)", last(appLog));
        List<String> ks = TurboAgent.events();
        assertEquals("onPageResume(GameActivity)", ks.get(ks.size() - 2));
        assertEquals("onPagePause(GameActivity)", last(ks));

        metaData().putString("Baidu_AD_SetID", "not-a-number");
        YingApiLogic.init(game);
        YingApiLogic.onRequestPermissionsResult(7, new String[]{"p"}, new int[]{0});
        // After init with a non-numeric Baidu_AD_SetID, permission results are not passed to
        // BaiduAction. After init with the numeric "12345", they are.
        assertFalse(last(BaiduAction.events()).startsWith("onRequestPermissionsResult"));
        metaData().putString("Baidu_AD_SetID", "12345");
        YingApiLogic.init(game);
        YingApiLogic.onRequestPermissionsResult(7, new String[]{"p"}, new int[]{0});
        assertEquals("onRequestPermissionsResult(7,[p],[0])", last(BaiduAction.events()));
    }

    private static Map<String, String> initAndReport(Activity game) {
        // Counting reports before init, and waiting for a newer one, ensures the returned report
        // belongs to this init.
        int before = reports().size();
        YingApiLogic.init(game);
        StandIn.await(() -> reports().size() > before);
        return lastReport();
    }

    private static List<Map<String, String>> reports() {
        return StandIn.server().received("api/other/device/report/");
    }

    private static Map<String, String> lastReport() {
        // Copying the report into a TreeMap sorts its keys, and removing sign from the copy leaves
        // the recorded report untouched.
        return new TreeMap<>(last(reports()));
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    private static Bundle metaData() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // getInternalMutablePackageInfo returns the package's live PackageInfo, so changes to this
        // Bundle are seen by any code that reads meta-data afterwards.
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).applicationInfo.metaData;
    }
}
