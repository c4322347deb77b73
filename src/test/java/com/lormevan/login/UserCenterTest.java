/*
 * Checks the screens a logged-in player reaches after login. These are the user center and its
 * entries, account deletion, the gift list, daily gift tips, the unread flag, the web page
 * activity, and the float window and red packet around pay and logout. Screens that start
 * activities are checked through the intents queued on the application. open() builds the next
 * activity from its intent so its dialogs show, and views inside activities are found by resource
 * name.
 */
package com.lormevan.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lormevan.base.utils.YingSP;
import com.lormevan.login.activity.AgreementActivity;
import com.lormevan.login.activity.UserCenterActivity;
import com.lormevan.login.dialog.BindPhoneDialog;
import com.lormevan.login.dialog.GiftTipsDialog;
import com.lormevan.login.dialog.LogoutConfirmDialog;
import com.lormevan.login.dialog.LogoutDialog;
import com.lormevan.login.dialog.LogoutSubmitSuccessDialog;
import com.lormevan.login.dialog.RealNameDialog;
import com.lormevan.login.dialog.SetPasswdDialog;
import com.lormevan.login.dialog.UserCenterDialog;
import com.lormevan.login.gift.YingGiftActivity;
import com.lormevan.testing.StandIn;
import com.prisano.YingApiLogic;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends LoginDriver {

    /**
     * Each call takes the next queued intent, and it returns null once none is left.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * This checks the intent's target class, then builds and resumes that activity from the same
     * intent so the screen it opens shows.
     */
    private static <T extends Activity> T open(Class<T> type) {
        Intent intent = started();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Resolves the id name at run time within the activity's package.
     */
    private static View byId(Activity a, String name) {
        return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
    }

    /**
     * Only the direct children of the content view are searched, and the first TextView with
     * exactly this text is returned, or null. The float window label is found this way.
     */
    private static TextView shown(Activity a, String text) {
        ViewGroup content = a.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TextView && text.equals(((TextView) content.getChildAt(i)).getText().toString())) {
                return (TextView) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void userCenterShowsTheAccountAndEachEntryOpensItsScreen() throws Exception {
        switches();
        JSONObject user = guest();
        YingApiLogic.showUserCenter();
        open(UserCenterActivity.class);
        awaitTop(UserCenterDialog.class);
        assertTrue(((TextView) view("prisano_usercenter_tv_account")).getText().toString().contains(user.getString("userID")));
        // Each entry button must put its dialog on top. The dialog is dismissed before the next
        // click so the user center dialog is on top again.
        Object[][] dialogs = {{"prisano_usercenter_btn_bind", BindPhoneDialog.class}, {"prisano_usercenter_btn_realname", RealNameDialog.class},
                {"prisano_usercenter_btn_passwd", SetPasswdDialog.class}, {"prisano_usercenter_btn_logout", LogoutDialog.class}};
        for (Object[] entry : dialogs) {
            click((String) entry[0]);
            assertTrue(entry[0].toString(), ((Class<?>) entry[1]).isInstance(top()));
            top().dismiss();
        }
        // The gift button only queues an activity. The center is reopened before feedback, which
        // is checked by class name alone.
        click("prisano_usercenter_btn_gift");
        assertEquals(YingGiftActivity.class.getName(), started().getComponent().getClassName());
        YingApiLogic.showUserCenter();
        open(UserCenterActivity.class);
        click("prisano_usercenter_btn_feedback");
        assertEquals("com.lormevan.feedback.YingFeedBackListActivity", started().getComponent().getClassName());

        // With YingLogic's accountLogoutHandler set to null, the logout entry runs the whole
        // dialog chain. At its end the user id is emptied and the center activity is finishing.
        Field handler = YingLogic.class.getDeclaredField("accountLogoutHandler");
        handler.setAccessible(true);
        handler.set(YingLogic.getInstance(), null);
        YingApiLogic.showUserCenter();
        Activity center = open(UserCenterActivity.class);
        awaitTop(UserCenterDialog.class);
        click("prisano_usercenter_btn_logout");
        ((CheckBox) view("prisano_agreement_cb")).setChecked(true);
        click("prisano_account_logout_btn");
        awaitTop(LogoutConfirmDialog.class);
        click("prisano_account_logout_confirm");
        awaitTop(LogoutSubmitSuccessDialog.class);
        click("prisano_account_submit_success");
        assertEquals("", YingSP.getUserId());
        assertTrue(center.isFinishing());
    }

    @Test
    public void accountDeletionFromTheApiEndsTheSessionAndTellsTheListener() throws Exception {
        switches();
        guest();
        // userCenterDialogManager is nulled before accountLogout is called from the API.
        Field manager = YingLogic.class.getDeclaredField("userCenterDialogManager");
        manager.setAccessible(true);
        manager.set(YingLogic.getInstance(), null);
        List<Boolean> heard = new ArrayList<>();
        YingApiLogic.accountLogout(heard::add);
        awaitTop(LogoutDialog.class);
        // Without the agreement tick, the delete button only raises the toast.
        click("prisano_account_logout_btn");
        awaitToast("请阅读并勾选页面协议");
        // There are three rounds. Close and back on the confirm dialog lead back to LogoutDialog,
        // where the box is ticked again. The null round presses confirm.
        for (String back : new String[]{"prisano_account_logout_close", "prisano_dialog_btn_back", null}) {
            awaitTop(LogoutDialog.class);
            ((CheckBox) view("prisano_agreement_cb")).setChecked(true);
            click("prisano_account_logout_btn");
            awaitTop(LogoutConfirmDialog.class);
            click(back == null ? "prisano_account_logout_confirm" : back);
        }
        awaitTop(LogoutSubmitSuccessDialog.class);
        // The write-off request must carry action 1 and the stored token. It is checked before the
        // success button is pressed.
        assertTrue(server.received("/api/writeOff/1001").stream()
                .anyMatch(m -> "1".equals(m.get("action")) && YingSP.getToken().equals(m.get("token"))));
        click("prisano_account_submit_success");
        assertEquals("", YingSP.getUserId());
        // The listener hears true exactly once, even though the chain was left twice.
        assertEquals(List.of(true), heard);
    }

    @Test
    public void giftsListEachStatusAndReceivingOneMarksIt() throws Exception {
        switches();
        guest();
        // The empty list is checked after the activity logs its success callback, and the
        // no-content view must be showing.
        server.clearGifts();
        plugin().showGift(true);
        YingGiftActivity empty = open(YingGiftActivity.class);
        StandIn.await(() -> ShadowLog.getLogsForTag("Ying-GiftActivity").stream().anyMatch(l -> l.msg.startsWith("onSuccess data")));
        assertEquals(View.VISIBLE, byId(empty, "prisano_gift_rl_no_content").getVisibility());
        // Rows keep the order they were added in, so row 0 is locked and row 1 is open. The
        // returned id is the one the receive request must carry.
        server.addGift("Locked", "later", "level 10", "2099-01-01", false);
        int open = server.addGift("Gold", "100 gold", "none", "2099-01-01", true);
        plugin().showGift(true);
        YingGiftActivity gifts = open(YingGiftActivity.class);
        RecyclerView list = (RecyclerView) byId(gifts, "prisano_gift_recycler");
        StandIn.await(() -> {
            // The main looper is idled inside each wait so that posted adapter updates run.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return list.getChildCount() == 2;
        });
        Button locked = (Button) byId(list.getChildAt(0), "prisano_btn_gift_receive");
        Button gold = (Button) byId(list.getChildAt(1), "prisano_btn_gift_receive");
        assertEquals("不可领取", locked.getText().toString());
        assertFalse(locked.isClickable());
        assertEquals("领取", gold.getText().toString());
        gold.performClick();
        StandIn.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return "已领取".equals(receiveButton(list, 1).getText().toString());
        });
        assertTrue(server.received("/api/gift/receive").stream().anyMatch(m -> String.valueOf(open).equals(m.get("gift_id"))));
        // After a full rebind the row still reads as received and unclickable, so the state comes
        // from the item data and not only the old button.
        list.getAdapter().notifyDataSetChanged();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("已领取", receiveButton(list, 1).getText().toString());
        assertFalse(receiveButton(list, 1).isClickable());

        // These 10 added gifts plus the 2 earlier ones give 12 after a pull-to-refresh.
        for (int i = 0; i < 10; i++) {
            server.addGift("More " + i, "10 gold", "none", "2099-01-01", true);
        }
        View refresh = byId(gifts, "prisano_gift_srl_refresh_info");
        StandIn.drag(refresh, 50, 250);
        StandIn.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return list.getAdapter().getItemCount() == 12;
        });
        // A second refresh and a scroll to the end must leave the count at 12, with rows still
        // laid out.
        StandIn.drag(refresh, 50, 250);
        list.scrollBy(0, 2000);
        StandIn.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return list.getAdapter().getItemCount() == 12 && list.getChildCount() > 0;
        });
    }

    private static Button receiveButton(RecyclerView list, int row) {
        return (Button) byId(list.getChildAt(row), "prisano_btn_gift_receive");
    }

    private static View byId(View row, String name) {
        return row.findViewById(row.getResources().getIdentifier(name, "id", row.getContext().getPackageName()));
    }

    @Test
    public void giftTipsShowOnceADayWhenSwitchedOn() throws Exception {
        // openRewardFunction is outside the switches() set, so it is turned on here only around
        // the login and is reset even if the login fails.
        server.setSwitch("openRewardFunction", 1);
        try {
            switches();
            guest();
        } finally {
            server.setSwitch("openRewardFunction", 0);
        }
        YingApiLogic.showGiftTips();
        assertTrue(top() instanceof GiftTipsDialog);
        top().dismiss();
        // A second call on the same day must not add a dialog, which is checked by comparing the
        // shown-dialog count.
        int shown = ShadowDialog.getShownDialogs().size();
        YingApiLogic.showGiftTips();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void unreadFlagReachesTheListenerAndTheFloatMark() throws Exception {
        List<Boolean> flags = new ArrayList<>();
        // The listener is set before login, and the gift added before login makes the reported
        // flag true.
        YingApiLogic.setMsgStatusListener(r -> flags.add((Boolean) r.getmRawMessage()));
        server.addGift("Unread", "new", "none", "2099-01-01", true);
        switches();
        guest();
        StandIn.await(() -> flags.contains(true));
        assertEquals(View.VISIBLE, byId(act, "prisano_float_red").getVisibility());
    }

    @Test
    public void webViewShowsTitleAndUrlAndRefusesEmptyOnes() {
        Map<String, String> page = new HashMap<>();
        page.put("title", "公告");
        // The title and URL given must reach the activity's title view and WebView. After the
        // title is emptied, no activity is started.
        page.put("webUrl", server.baseUrl() + "offline.html");
        YingApiLogic.showWebView(page);
        AgreementActivity web = open(AgreementActivity.class);
        assertEquals("公告", ((TextView) byId(web, "prisano_agreement_tv_title")).getText().toString());
        assertEquals(server.baseUrl() + "offline.html", shadowOf((WebView) byId(web, "prisano_agreement_webview")).getLastLoadedUrl());
        page.put("title", "");
        YingApiLogic.showWebView(page);
        assertNull(started());
    }

    @Test
    public void payFloatAndRedPacketFollowTheLogin() throws Exception {
        switches();
        guest();
        List<Integer> paid = new ArrayList<>();
        // While logged in, pay puts up the float mark. Hiding removes it, and clicking its parent
        // after showing opens the user center.
        YingApiLogic.pay(act, new HashMap<>(), paid::add);
        assertNotNull(byId(act, "prisano_float_red"));
        YingApiLogic.hideFloatWindow();
        assertNull(byId(act, "prisano_float_red"));
        YingApiLogic.showFloatWindow();
        ((View) byId(act, "prisano_float_red").getParent()).performClick();
        assertEquals(UserCenterActivity.class.getName(), started().getComponent().getClassName());

        // The saved role id must reach the page URL that showH5Activity opens. The red packet
        // label's URL starts with the base URL plus "redpacket/?".
        Map<String, String> role = new HashMap<>();
        role.put("roleID", "hero7");
        YingApiLogic.saveGameUserInfo(role);
        YingApiLogic.showRedPacket(new HashMap<>());
        shown(act, "红包").performClick();
        assertTrue(started().getStringExtra("webUrl").startsWith(YingSP.getBaseUrl() + "redpacket/?"));
        YingApiLogic.showH5Activity(act);
        assertTrue(started().getStringExtra("webUrl").contains("role_id=hero7"));
        YingApiLogic.hideRedPacket();
        assertNull(shown(act, "红包"));

        // After logout, the float mark and red packet stay hidden, and the two pay calls answer 1
        // and then 2 in that order.
        YingApiLogic.logout(false);
        YingApiLogic.pay(act, new HashMap<>(), paid::add);
        YingApiLogic.showFloatWindow();
        YingApiLogic.showRedPacket(new HashMap<>());
        assertEquals(List.of(1, 2), paid);
        assertNull(byId(act, "prisano_float_red"));
        assertNull(shown(act, "红包"));
        assertFalse(plugin().isLogin());
    }
}
