/*
 * Runs the login plugin through each way a player can sign in: guest, name and password, phone
 * with SMS code, one-key by SIM line, tap, and a second login with a stored token. Each test first
 * sets the server switches and then reads the screens and the LoginListener answers through
 * LoginDriver. Several tests also check that a missing agreement tick, a bad input or a stale
 * token stops the flow with a toast.
 */
package com.lormevan.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.view.View;

import com.lormevan.base.utils.YingSP;
import com.lormevan.login.dialog.LoadProgressDialog;
import com.lormevan.login.dialog.LoginChoseDialog;
import com.lormevan.login.dialog.LoginNewDialog;
import com.lormevan.login.dialog.LoginPhoneNewDialog;
import com.lormevan.testing.StandIn;
import com.prisano.YingApiLogic;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Every way in from YingApiLogic.login and quickLogin, first time and again.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginWaysTest extends LoginDriver {

    @Test
    public void guestFromTheEntryScreenNeedsTheAgreement() throws Exception {
        // With every switch off, login opens the phone screen. Going back shows the entry screen,
        // where the auth button is visible and the tap image is gone.
        switches();
        login();
        assertTrue(top() instanceof LoginPhoneNewDialog);
        assertEquals(View.VISIBLE, view("prisano_login_ll_phone").getVisibility());
        click("prisano_dialog_btn_back");
        assertTrue(top() instanceof LoginNewDialog);
        assertEquals(View.VISIBLE, view("prisano_login_btn_auth").getVisibility());
        assertEquals(View.GONE, view("prisano_login_img_tap").getVisibility());
        // The first guest press without the agreement tick only raises a toast. The second press
        // reaches the bind prompt, and guest ids begin with "yk".
        click("prisano_login_btn_guest");
        awaitToast("请阅读并勾选页面协议");
        click("prisano_login_agreement_check_box");
        click("prisano_login_btn_guest");
        later();
        assertTrue(awaitLogin().getString("userID").startsWith("yk"));
    }

    @Test
    public void nameAndPasswordRegistersThenLogsIn() throws Exception {
        switches();
        login();
        click("prisano_login_tv_switch");
        assertEquals(View.VISIBLE, view("prisano_login_ll_account").getVisibility());
        // An all-digit name is refused with a format toast once the agreement is ticked. Then "u"
        // plus a new phone, such as "u13012345678", registers.
        type("prisano_login_et_account", "12345678");
        type("prisano_login_et_passwd", "pass_1");
        click("prisano_login_btn_register");
        awaitToast("请阅读并勾选页面协议");
        click("prisano_login_agreement_check_box");
        click("prisano_login_btn_register");
        awaitToast("账号为6-18位字母与数字的组合");
        String name = "u" + newPhone();
        type("prisano_login_et_account", name);
        click("prisano_login_btn_register");
        later();
        assertEquals(name, awaitLogin().getString("userID"));

        // After logout the login screen is new, so the agreement has to be ticked again. A wrong
        // password gives an error toast, and the right one logs in as the registered name.
        YingApiLogic.logout(false);
        login();
        click("prisano_login_tv_switch");
        type("prisano_login_et_account", name);
        type("prisano_login_et_passwd", "wrong_1");
        click("prisano_login_agreement_check_box");
        click("prisano_login_btn_login");
        awaitToast("用户名或密码错误");
        type("prisano_login_et_passwd", "pass_1");
        click("prisano_login_btn_login");
        assertEquals(name, awaitLogin().getString("userID"));
    }

    @Test
    public void phoneAndSmsCodeNeedNoBindPrompt() throws Exception {
        switches();
        login();
        // A phone login gives an id starting "sj" and stores the number. It finishes without a
        // bind prompt and leaves LoginChoseDialog on top.
        String phone = newPhone();
        codeLogin(phone);
        JSONObject user = awaitLogin();
        assertTrue(user.getString("userID").startsWith("sj"));
        assertEquals(phone, YingSP.getPhoneNumber());
        assertTrue(top() instanceof LoginChoseDialog);
    }

    @Test
    public void oneKeyNeedsTheSwitchAndASimLine() throws Exception {
        // With only the one-key switch on and no SIM line set, login still falls back to the phone
        // screen.
        switches("enableMobileQuickLogin");
        login();
        awaitTop(LoginPhoneNewDialog.class);

        String phone = newPhone();
        TelephonyManager tm = act.getApplication().getSystemService(TelephonyManager.class);
        // The line is set with a +86 prefix. Offline, the one-key attempt fails, hides its
        // progress dialog and lands on the phone screen, and the auth button on the entry screen
        // fails in the same way.
        shadowOf(tm).setLine1Number("+86" + phone);
        StandIn.offline(() -> {
            login();
            StandIn.await(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("authLogin onFail")));
            assertFalse(progress().isShowing());
            assertTrue(top() instanceof LoginPhoneNewDialog);
            click("prisano_dialog_btn_back");
            click("prisano_login_btn_auth");
            StandIn.await(() -> top() instanceof LoginNewDialog && !progress().isShowing());
        });
        // Back online, login completes by one-key, and the stored number equals the line without
        // its +86.
        login();
        awaitLogin();
        assertEquals(phone, YingSP.getPhoneNumber());
    }

    /**
     * Returns the newest LoadProgressDialog. It throws if none has been shown yet.
     */
    private static Dialog progress() {
        List<Dialog> shown = shownDialogs(LoadProgressDialog.class);
        return shown.get(shown.size() - 1);
    }

    @Test
    public void tapWhenTheSwitchIsOn() throws Exception {
        // With the tap switch on, the entry screen opens first with the auth button gone. The
        // alert's negative button returns to it without sending any answer.
        switches("enableTapLogin");
        login();
        assertTrue(top() instanceof LoginNewDialog);
        assertEquals(View.GONE, view("prisano_login_btn_auth").getVisibility());
        click("prisano_login_img_tap");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandIn.await(() -> top() instanceof LoginNewDialog);
        assertTrue(results.isEmpty());
        click("prisano_login_img_tap");
        // The positive button goes on to the bind prompt, and tap users get ids starting "tap".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        later();
        assertTrue(awaitLogin().getString("userID").startsWith("tap"));
    }

    @Test
    public void loginAgainUsesTheStoredTokenAndAStaleOneReturnsToTheScreen() throws Exception {
        switches();
        // A second login reuses the stored token and answers with a new one. When the old token is
        // put back, it is met with the expiry toast and the phone screen.
        String first = guest().getString("token");
        login();
        JSONObject again = awaitLogin();
        assertNotEquals(first, again.getString("token"));
        assertTrue(top() instanceof LoginChoseDialog);

        YingSP.saveToken(first);
        login();
        awaitToast("登录已过期，请重新登录");
        awaitTop(LoginPhoneNewDialog.class);
    }

    @Test
    public void quickLoginMakesAGuestThenComesBackWithoutScreens() throws Exception {
        switches();
        String userID = guest().getString("userID");
        assertTrue(userID.startsWith("yk"));
        // The second quickLogin returns the same guest without showing any dialog.
        quickLogin();
        assertEquals(userID, awaitLogin().getString("userID"));
    }
}
