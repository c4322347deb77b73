/*
 * Robolectric tests drive the "tap" login plugin and the review shortcut through a GameActivity
 * that is set up first. The login test reuses one result list across three calls, so indexes 0, 1
 * and 2 are the answers in order: a cancelled dialog, an accepted dialog, and a third call that
 * answers with the account from the second. click() presses a button on the newest Robolectric
 * dialog, then idles the main looper so queued callbacks reach the list before the asserts.
 */
package com.lormevan.tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.example.game.GameActivity;
import com.lormevan.base.plugin.PluginManager;
import com.lormevan.base.plugin.PluginResult;
import com.lormevan.base.plugin.interfaces.ITapAuth;
import com.prisano.YingApiLogic;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TapPluginTest {

    @Test
    public void tapLoginCancelsThenSignsInAndKeepsTheAccount() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        ITapAuth tap = (ITapAuth) PluginManager.getDefault(null).findPlugin("tap");
        List<PluginResult> results = new ArrayList<>();
        tap.login(new HashMap<>(), results::add);
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, results.get(0).getCode());
        assertEquals("取消登录", results.get(0).getmRawMessage());

        tap.login(new HashMap<>(), results::add);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, results.get(1).getCode());
        JSONObject account = new JSONObject((String) results.get(1).getmRawMessage());
        assertEquals(32, account.getString("openId").length());
        assertNotEquals("", account.getString("kid"));
        assertNotEquals("", account.getString("macKey"));

        // No click follows this call and the looper is not idled, so the answer must already be in
        // the list: a remembered account has to come back without a dialog.
        tap.login(new HashMap<>(), results::add);
        assertEquals(account.toString(), results.get(2).getmRawMessage());
    }

    @Test
    public void openReviewOpensTheGamesTapTapPage() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        YingApiLogic.openReview();
        // getNextStartedActivity gives the intent passed to startActivity on this game activity,
        // so openReview must launch from that activity.
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.taptap.cn/review?client_id=demo-tap-client", page.getDataString());
    }

    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }
}
