/*
 * Each test uses helpers inherited from LoginDriver, then checks the outcome in three places: the
 * dialog on top, the values YingSP holds afterwards, and the requests the shared StandIn server
 * recorded. Callbacks registered through YingApiLogic are captured in atomics or lists. That shows
 * whether, and how often, the SDK reported logout, deletion or a password result. Tests that
 * change the server's online limit set it back to -1 in finally, since every later test talks to
 * the same server.
 */
package com.lormevan.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lormevan.base.net.HttpsRequest;
import com.lormevan.base.plugin.PluginManager;
import com.lormevan.base.plugin.PluginResult;
import com.lormevan.base.plugin.interfaces.ICore;
import com.lormevan.base.utils.YingSP;
import com.lormevan.login.dialog.BindPhoneDialog;
import com.lormevan.login.dialog.FixPasswdDialog;
import com.lormevan.login.dialog.LoginChoseDialog;
import com.lormevan.login.dialog.LogoutCancelDialog;
import com.lormevan.login.dialog.RealNameDialog;
import com.lormevan.login.dialog.SetPasswdDialog;
import com.lormevan.login.dialog.UpdatePwdSuccessDialog;
import com.lormevan.testing.StandIn;
import com.prisano.YingApiLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * What follows a login: real name, binding, the account banner, logout, passwords, the online
 * limit, the GS report and a pending account deletion.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginTest extends LoginDriver {

    @Test
    public void realNameWhenTheSwitchAsksThenBindByCode() throws Exception {
        switches("enableIdCardAuth");
        quickLogin();
        awaitTop(RealNameDialog.class);
        // With the id-card switch on, the real-name dialog shows no close button.
        assertEquals(View.GONE, view("prisano_dialog_btn_close").getVisibility());
        // A Latin name is refused first, then an id number ending in a lowercase x, before the
        // uppercase form is accepted.
        type("prisano_realname_et_name", "Zhang San");
        type("prisano_realname_et_idcard", "11010119900307123X");
        click("prisano_realname_btn_submit");
        awaitToast("请输入正确的姓名");
        type("prisano_realname_et_name", "张三");
        type("prisano_realname_et_idcard", "11010119900307123x");
        click("prisano_realname_btn_submit");
        awaitToast("请输入正确的身份证号码");
        type("prisano_realname_et_idcard", "11010119900307123X");
        click("prisano_realname_btn_submit");

        awaitTop(BindPhoneDialog.class);
        String phone = newPhone();
        type("prisano_bind_et_phone", phone);
        click("prisano_bind_btn_send_code");
        StandIn.await(() -> server.smsCode(phone) != null);
        // A code other than the one the server sent must be refused with a toast, and the same
        // dialog then takes the right code.
        type("prisano_bind_et_code", "12345");
        click("prisano_bind_btn_bind");
        awaitToast("验证码错误");
        type("prisano_bind_et_code", server.smsCode(phone));
        click("prisano_bind_btn_bind");
        awaitLogin();
        // The finished real-name and bind steps must be recorded in YingSP, along with the bound
        // phone number.
        assertTrue(YingSP.getIsRealName());
        assertTrue(YingSP.getIsBindPhone());
        assertEquals(phone, YingSP.getPhoneNumber());
    }

    @Test
    public void bannerShowsTheAccountAndSwitchesAccount() throws Exception {
        switches();
        String userID = guest().getString("userID");
        // After a guest login, the chooser banner shows the guest label followed by that userID.
        assertTrue(top() instanceof LoginChoseDialog);
        assertEquals("游客 : " + userID, ((TextView) view("prisano_login_textview_accountname")).getText().toString());
        AtomicBoolean out = new AtomicBoolean();
        YingApiLogic.setLogoutListener(out::set);
        // The change-type button ends the session: the listener gets true, the stored user id
        // becomes empty and the plugin no longer reports a login.
        click("prisano_dialog_ying_btn_changetype");
        assertTrue(out.get());
        assertEquals("", YingSP.getUserId());
        assertFalse(plugin().isLogin());
    }

    @Test
    public void logoutAsksWhenToldAndTellsTheListener() throws Exception {
        switches();
        guest();
        List<Boolean> out = new ArrayList<>();
        YingApiLogic.setLogoutListener(out::add);
        // logout(true) asks first. The negative button closes the question without calling the
        // listener or ending the session; the positive one reports true and empties the stored
        // token.
        YingApiLogic.logout(true);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the looper lets the dismissal and any listener call run before the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(ask.isShowing());
        assertTrue(out.isEmpty());
        assertTrue(plugin().isLogin());
        YingApiLogic.logout(true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(true), out);
        assertEquals("", YingSP.getToken());

        quickLogin();
        awaitLogin();
        // logout(false) ends the session at once, and the listener is told true a second time.
        YingApiLogic.logout(false);
        assertEquals(List.of(true, true), out);
        assertFalse(plugin().isLogin());
    }

    @Test
    public void forgottenPasswordIsResetByPhoneCode() throws Exception {
        switches();
        login();
        String phone = newPhone();
        // The account is created by phone-code login, which ties it to the phone that the reset
        // flow asks for later.
        codeLogin(phone);
        String userID = awaitLogin().getString("userID");
        YingApiLogic.logout(false);

        login();
        click("prisano_login_tv_switch");
        click("prisano_login_tv_forget");
        awaitTop(FixPasswdDialog.class);
        type("prisano_fix_et_phone", phone);
        click("prisano_fix_btn_send_code");
        StandIn.await(() -> server.smsCode(phone) != null);
        type("prisano_fix_et_code", server.smsCode(phone));
        type("prisano_fix_et_passwd", "new_pw1");
        click("prisano_fix_btn_confirm");
        awaitTop(UpdatePwdSuccessDialog.class);
        // The success dialog's login button must lead back to a visible account form, where the
        // phone and new password log into the same userID.
        click("prisano_update_pwd_btn_login");
        assertEquals(View.VISIBLE, view("prisano_login_ll_account").getVisibility());
        type("prisano_login_et_account", phone);
        type("prisano_login_et_passwd", "new_pw1");
        click("prisano_login_agreement_check_box");
        click("prisano_login_btn_login");
        assertEquals(userID, awaitLogin().getString("userID"));
    }

    @Test
    public void changePwdSetsThenChangesThePassword() throws Exception {
        switches();
        guest();
        List<PluginResult> got = new ArrayList<>();
        YingApiLogic.changePwd(act, got::add);
        awaitTop(SetPasswdDialog.class);
        // For the fresh guest account the dialog hides the old-password field, and a mismatched
        // repeat is refused with a toast before the matching one succeeds.
        assertEquals(View.GONE, view("prisano_setpwd_et_old").getVisibility());
        type("prisano_setpwd_et_new", "pw_123");
        type("prisano_setpwd_et_re", "pw_124");
        click("prisano_setpwd_btn_confirm");
        awaitToast("两次输入的密码不一致");
        type("prisano_setpwd_et_re", "pw_123");
        click("prisano_setpwd_btn_confirm");
        StandIn.await(() -> got.size() == 1);
        assertEquals(0, got.get(0).getCode());

        // Once a password exists, the same call shows the old-password field; a wrong old password
        // is refused with a toast before the right one yields code 0.
        YingApiLogic.changePwd(act, got::add);
        assertEquals(View.VISIBLE, view("prisano_setpwd_et_old").getVisibility());
        type("prisano_setpwd_et_old", "wrong_1");
        type("prisano_setpwd_et_new", "pw_456");
        type("prisano_setpwd_et_re", "pw_456");
        click("prisano_setpwd_btn_confirm");
        awaitToast("原密码错误");
        type("prisano_setpwd_et_old", "pw_123");
        click("prisano_setpwd_btn_confirm");
        StandIn.await(() -> got.size() == 2);
        assertEquals(0, got.get(1).getCode());
    }

    @Test
    public void onlineLimitRunsOnlyWhileRealNamedAndEndsTheSession() throws Exception {
        switches("enableOnlineLimit", "enableIdCardAuth");
        server.setOnlineLimitSeconds(3600);
        try {
            // The count taken first lets later checks look only at antiAddiction requests from
            // this test.
            int before = server.received("api/antiAddiction").size();
            quickLogin();
            awaitTop(RealNameDialog.class);
            type("prisano_realname_et_name", "李四");
            type("prisano_realname_et_idcard", "110101199003071234");
            click("prisano_realname_btn_submit");
            later();
            awaitLogin();
            // The sleeps and looper pass give any antiAddiction request time to go out, so an
            // unchanged count shows none was sent for that session.
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            Thread.sleep(300);
            assertEquals(before, server.received("api/antiAddiction").size());

            AtomicBoolean out = new AtomicBoolean();
            YingApiLogic.setLogoutListener(out::set);
            // The next login must send exactly one antiAddiction request.
            login();
            awaitLogin();
            StandIn.await(() -> server.received("api/antiAddiction").size() == before + 1);
            // With the limit at 0, each poll advances the main looper 61 seconds until the logout
            // listener fires. The session then ends with the limit message and an empty user id.
            server.setOnlineLimitSeconds(0);
            StandIn.await(() -> {
                ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
                return out.get();
            });
            assertEquals("今日游戏时间已用完", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertEquals("", YingSP.getUserId());
        } finally {
            // -1 is put back for the later tests sharing the server.
            server.setOnlineLimitSeconds(-1);
        }
    }

    @Test
    public void onlineLimitEndingTheSessionAlsoClosesTheBindPrompt() throws Exception {
        switches("enableOnlineLimit", "enableIdCardAuth");
        quickLogin();
        awaitTop(RealNameDialog.class);
        type("prisano_realname_et_name", "王五");
        type("prisano_realname_et_idcard", "110101199003071250");
        click("prisano_realname_btn_submit");
        later();
        awaitLogin();
        YingSP.saveCurrentTimeMills("0");
        server.setOnlineLimitSeconds(0);
        try {
            AtomicBoolean out = new AtomicBoolean();
            YingApiLogic.setLogoutListener(out::set);
            // Counts bind prompts shown so far. The next login must add exactly one, and by the
            // time logout fires that prompt must be closed.
            int prompts = shownDialogs(BindPhoneDialog.class).size();
            login();
            StandIn.await(out::get);
            List<Dialog> shown = shownDialogs(BindPhoneDialog.class);
            assertEquals(prompts + 1, shown.size());
            assertFalse(shown.get(prompts).isShowing());
        } finally {
            server.setOnlineLimitSeconds(-1);
        }
    }

    @Test
    public void aNewAccountIsReportedToGsOnce() throws Exception {
        switches();
        login();
        String phone = newPhone();
        codeLogin(phone);
        String userID = awaitLogin().getString("userID");
        // The GS report arrives asynchronously; once it is there, its agent, platform and app id
        // fields are checked.
        StandIn.await(() -> gsReports(userID) == 1);
        Map<String, String> report = server.received("gs/report").stream()
                .filter(f -> userID.equals(f.get("user_id"))).findFirst().get();
        assertEquals("1", report.get("agent_id"));
        assertEquals("android", report.get("platform"));
        assertEquals("1001", report.get("app_id"));

        YingApiLogic.logout(false);
        login();
        codeLogin(phone);
        awaitLogin();
        // Logging the same phone in again must not add a second report for this userID.
        assertEquals(1, gsReports(userID));
    }

    /**
     * Counts the GS reports the server recorded for userID.
     */
    private long gsReports(String userID) {
        return server.received("gs/report").stream().filter(f -> userID.equals(f.get("user_id"))).count();
    }

    @Test
    public void pendingDeletionOffersToCancelItOrToLeave() throws Exception {
        switches();
        guest();
        AtomicBoolean deleted = new AtomicBoolean();
        // The handler passed to accountLogout records whether a deletion was reported; the close
        // click then dismisses the dialog on top.
        YingApiLogic.accountLogout(deleted::set);
        click("prisano_dialog_btn_close");

        // Each round first asks the server for deletion with the current token, then logs in again
        // to meet the cancel prompt.
        requestDeletion();
        login();
        awaitTop(LogoutCancelDialog.class);
        // Choosing to log in keeps the account and reports no deletion; in the second round,
        // choosing logout reports true, empties the user id and leaves results empty.
        click("prisano_account_login");
        awaitLogin();
        assertFalse(deleted.get());

        requestDeletion();
        login();
        awaitTop(LogoutCancelDialog.class);
        click("prisano_account_logout");
        assertTrue(deleted.get());
        assertEquals("", YingSP.getUserId());
        assertTrue(results.isEmpty());
    }

    /**
     * Sends action 1 for the stored token straight through the core plugin; onFail does nothing,
     * so the wait ends only on success.
     */
    private void requestDeletion() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "1");
        map.put("token", YingSP.getToken());
        AtomicBoolean done = new AtomicBoolean();
        ((ICore) PluginManager.getDefault(null).findPlugin("core")).accountLogout(map, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                done.set(true);
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        StandIn.await(done::get);
    }
}
