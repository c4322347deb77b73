/*
 * Test base for the login plugin that works its screens as a player would. Each test gets a new
 * Robolectric activity from startGame. switches() then sets the server flags and restarts the
 * plugin. The login calls drop each LoginListener answer into results, and awaitLogin takes them
 * off in order. The dialog helpers find the newest showing dialog and reach its views by resource
 * name, so each step acts on whatever screen the last step left on top.
 */
package com.lormevan.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.lormevan.base.plugin.PluginManager;
import com.lormevan.base.plugin.interfaces.ILogin;
import com.lormevan.base.plugin.interfaces.Plugin;
import com.lormevan.base.utils.YingSP;
import com.lormevan.login.dialog.BindPhoneDialog;
import com.lormevan.login.dialog.LoginPhoneNewDialog;
import com.lormevan.login.dialog.YingDialog;
import com.lormevan.testing.StandIn;
import com.prisano.YingApiLogic;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.SdkServer;

/**
 * Drives the login screens as a player would: a fresh game activity, the server's switches, the
 * dialogs' views by name, and the LoginListener's answers.
 */
public abstract class LoginDriver {
    /**
     * switches() sets only these four flags. Any other server switch keeps whatever value the test
     * gave it.
     */
    private static final String[] SWITCHES = {"enableTapLogin", "enableMobileQuickLogin", "enableIdCardAuth", "enableOnlineLimit"};
    /**
     * Seeded from the clock modulo 100,000,000, so the seed has at most eight digits. It is
     * static, so newPhone keeps counting across the tests that run in one JVM.
     */
    private static long phones = System.currentTimeMillis() % 100_000_000L;

    /**
     * results holds answers as "code msg" strings in arrival order. awaitLogin removes them from
     * the front.
     */
    protected final SdkServer server = StandIn.server();
    protected final List<String> results = new ArrayList<>();
    protected Activity act;

    @Before
    public void startGame() {
        // setup() drives the activity through create, start and resume. YingApiLogic.init comes
        // after it so the SDK starts with a live activity.
        act = Robolectric.buildActivity(Activity.class).setup().get();
        YingApiLogic.init(act);
    }

    /** Turns on the named server switches (the others off) and starts the login plugin afresh. */
    protected void switches(String... on) {
        List<String> names = Arrays.asList(on);
        for (String s : SWITCHES) {
            // Every known switch is written as either 1 or 0, so a flag turned on by an earlier
            // test does not carry over.
            server.setSwitch(s, names.contains(s) ? 1 : 0);
        }
        ((Plugin) PluginManager.getDefault(null).findPlugin("login")).init(act.getApplication());
        // The wait holds until YingSP reports guest quick login on and its tap and mobile flags
        // equal the requested set. This keeps a test from acting on flags stored before the
        // restart.
        StandIn.await(() -> YingSP.getEnableGuestQuickLogin() && YingSP.getEnableTapLogin() == names.contains("enableTapLogin")
                && YingSP.getEnableMobileQuickLogin() == names.contains("enableMobileQuickLogin"));
    }

    /**
     * This is the same "login" plugin that switches() starts again.
     */
    protected static ILogin plugin() {
        return (ILogin) PluginManager.getDefault(null).findPlugin("login");
    }

    protected void login() {
        // The answer is only recorded here. The test reads it later through awaitLogin.
        YingApiLogic.login((code, msg) -> results.add(code + " " + msg));
    }

    protected void quickLogin() {
        YingApiLogic.quickLogin((code, msg) -> results.add(code + " " + msg));
    }

    /** The next LoginListener answer: code 0 with the stored user. */
    protected JSONObject awaitLogin() throws Exception {
        // This takes the oldest answer. It must begin with "0 ", and the rest must be the user
        // JSON; for example "0 {...}" becomes "{...}" after substring(2).
        StandIn.await(() -> !results.isEmpty());
        String r = results.remove(0);
        assertTrue(r, r.startsWith("0 "));
        JSONObject user = new JSONObject(r.substring(2));
        // The answer must match the user id and token that YingSP stored, carry a non-empty
        // yingID, and leave the plugin logged in.
        assertEquals(YingSP.getUserId(), user.getString("userID"));
        assertEquals(YingSP.getToken(), user.getString("token"));
        assertFalse(user.getString("yingID").isEmpty());
        assertTrue(plugin().isLogin());
        return user;
    }

    /** A guest account made by quickLogin, the bind prompt put off. */
    protected JSONObject guest() throws Exception {
        // A first quickLogin stops on the bind-phone prompt. later() puts the prompt off so the
        // login can finish.
        quickLogin();
        later();
        return awaitLogin();
    }

    protected void later() {
        // This waits for the bind prompt to be on top before pressing its later button.
        awaitTop(BindPhoneDialog.class);
        click("prisano_bind_btn_later");
    }

    protected static String newPhone() {
        // For example, a seed of 12345677 is incremented to 12345678 and padded to "012345678",
        // giving "13012345678", which is 11 digits.
        return "13" + String.format("%09d", ++phones);
    }

    /** Phone and SMS code on the login screen. */
    protected void codeLogin(String phone) {
        // The phone is typed before the code is requested, and the SMS code is read from the
        // server under that number. The agreement box is ticked just before the login button is
        // pressed.
        awaitTop(LoginPhoneNewDialog.class);
        type("prisano_login_et_phone", phone);
        click("prisano_login_btn_send_code");
        StandIn.await(() -> server.smsCode(phone) != null);
        type("prisano_login_et_code", server.smsCode(phone));
        click("prisano_login_agreement_check_box");
        click("prisano_login_btn_phone_login");
    }

    /** The last dialog shown that is still showing. */
    protected static Dialog top() {
        // The search runs from the newest shown dialog back to the oldest, so a dialog stacked
        // over another wins. It returns null when none is still showing.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The dialogs of the type shown so far, oldest first. */
    protected static List<Dialog> shownDialogs(Class<? extends Dialog> type) {
        // The filter works on a copy, so Robolectric's own list of shown dialogs is left as it
        // was.
        List<Dialog> shown = new ArrayList<>(ShadowDialog.getShownDialogs());
        shown.removeIf(d -> !type.isInstance(d));
        return shown;
    }

    protected static void awaitTop(Class<? extends Dialog> type) {
        // While nothing is showing, top() is null and isInstance returns false, so the wait goes
        // on.
        StandIn.await(() -> type.isInstance(top()));
    }

    protected static View view(String id) {
        // This looks the view up by name through YingDialog on the current top dialog. It fails if
        // no dialog is showing or the top one is not a YingDialog.
        return ((YingDialog) top()).findViewById(id);
    }

    protected static void click(String id) {
        view(id).performClick();
    }

    protected static void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    protected static void awaitToast(String text) {
        // Only the latest toast is compared. A toast with the same text that is already showing
        // satisfies the wait at once.
        StandIn.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
