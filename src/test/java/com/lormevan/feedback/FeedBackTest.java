/*
 * Drives the feedback screens under Robolectric against the StandIn server. It covers the list
 * with its empty state, paging and unread marks; the submit screen with image picking and upload;
 * the detail screen with answers and replies; and the feedback plugin's result handler. Requests
 * answer asynchronously, so progress is tracked by counting the activities' log lines and by
 * reading the field maps the server recorded. A fresh user id is saved before each test, so its
 * list starts empty. The id, view and text helpers resolve names through the activity field, which
 * each test must set before calling them.
 */
package com.lormevan.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.lormevan.base.net.HttpsRequest;
import com.lormevan.base.plugin.PluginManager;
import com.lormevan.base.plugin.PluginResult;
import com.lormevan.base.plugin.interfaces.IFeedBack;
import com.lormevan.base.utils.YingSP;
import com.lormevan.testing.StandIn;
import com.prisano.YingApiLogic;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import standin.server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {
    /**
     * Base64 image data, used as the picked file's bytes in the submit test and as an upload entry
     * in the plugin test.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
    private final SdkServer server = StandIn.server();
    /**
     * Set by each test before any of the name-based view helpers is used.
     */
    private Activity activity;

    @Before
    public void freshUser() {
        // nanoTime keeps the open_id unique per test, so the server holds no questions for it yet.
        YingSP.saveUserID("fb" + System.nanoTime());
    }

    @Test
    public void listShowsEmptyStateThenPagesAndUnreadAndOpensDetail() throws Exception {
        ActivityController<YingFeedBackListActivity> c = Robolectric.buildActivity(YingFeedBackListActivity.class,
                new Intent().putExtra("isUserCenter", false)).setup();
        activity = c.get();
        // Setup triggers the first list request; loaded counts successful loads from the log, so 1
        // means the empty answer has arrived.
        StandIn.await(() -> loaded() == 1);
        assertEquals(View.VISIBLE, view("prisano_feedback_rl_no_content").getVisibility());
        assertEquals(View.GONE, view("prisano_feedback_srl_refresh_info").getVisibility());

        int newest = 0;
        // Eleven questions are one more than the ten rows of the first page, so page 2 holds
        // exactly one; the last one added is expected at the top.
        for (int i = 1; i <= 11; i++) {
            newest = ask("q" + i, "[]");
        }
        server.addFeedbackAnswer(newest, "answer");
        List<Object> flags = new ArrayList<>();
        // The listener records each raw flag the SDK reports; a true among them means the unread
        // answer was picked up.
        YingApiLogic.setMsgStatusListener(r -> flags.add(r.getmRawMessage()));
        // Pausing and resuming reloads the list, which the wait below sees as load 2.
        c.pause().resume();
        StandIn.await(() -> loaded() == 2);
        assertTrue(flags.contains(true));
        RecyclerView list = (RecyclerView) view("prisano_feedback_recycler");
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.GONE, view("prisano_feedback_rl_no_content").getVisibility());
        // Rows exist as children only after the main looper has run a layout pass.
        layout();
        View first = list.getChildAt(0);
        assertEquals("q11", text(first, "prisano_feedback_item_tv_content"));
        // Only the newest question has an answer, so only the first row shows the unread mark.
        assertEquals(View.VISIBLE, first.findViewById(id("prisano_feedback_item_iv_unread")).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(id("prisano_feedback_item_iv_unread")).getVisibility());

        // Pulling up past the tenth row requests page 2, which appends the eleventh question.
        pullUp(list);
        StandIn.await(() -> loaded() == 3);
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("2", last("/fb/openapi/feedback/list").get("current_page"));
        TextView footer = (TextView) view("prisano_feedback_srl_refresh_info_footer");
        // Inside StandIn.offline the pull only has to end with the footer's finished text.
        // Afterwards the list must stay visible and the empty view hidden, so a failed load does
        // not wipe the rows already shown.
        StandIn.offline(() -> {
            pullUp(list);
            StandIn.await(() -> "加载完成".equals(footer.getText().toString()));
        });
        assertEquals(View.VISIBLE, view("prisano_feedback_srl_refresh_info").getVisibility());
        assertEquals(View.GONE, view("prisano_feedback_rl_no_content").getVisibility());
        layout();
        // The failed pull did not advance the page number, so this load asks for page 2 again; it
        // adds no rows, and the footer switches to its no-more-data text.
        pullUp(list);
        StandIn.await(() -> loaded() == 4);
        layout();
        assertEquals("2", last("/fb/openapi/feedback/list").get("current_page"));
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("没有更多数据了", ((TextView) view("prisano_feedback_srl_refresh_info_footer")).getText().toString());

        // Scrolling back brings the newest question's row into view; clicking it must start the
        // detail activity with that question's id.
        list.scrollToPosition(0);
        layout();
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(YingFeedBackDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(newest, next.getIntExtra("question_id", 0));
    }

    @Test
    public void submitRefusesEmptyTextUploadsPickedImageSendsRoleValuesAndAsksBeforeLeaving() throws Exception {
        // Role values saved through saveGameUserInfo are expected to come back in the sent
        // feedback under the server's field names.
        Map<String, String> role = new HashMap<>(Map.of("roleID", "r7", "roleLevel", "12", "roleName", "Hero",
                "serverID", "s3", "serverName", "East", "vipLevel", "2", "registerTime", "1700000000", "amount", "648"));
        YingApiLogic.saveGameUserInfo(role);
        activity = Robolectric.buildActivity(YingFeedBackSubmitActivity.class).setup().get();
        // With empty text the click only shows a toast, and no send carrying this user's open_id
        // may reach the server.
        view("prisano_feedback_btn_submit").performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received("/fb/openapi/feedback/send").stream().noneMatch(f -> YingSP.getUserId().equals(f.get("open_id"))));

        layout();
        ((RecyclerView) view("prisano_feedback_submit_recycler")).getChildAt(0).performClick();
        // The first cell of the image grid starts a GET_CONTENT pick for a result.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The picked uri is backed by the PNG bytes through the shadow content resolver, so the
        // activity can read it when the result arrives.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(Base64.decode(PNG, 0)));
        // The upload count is taken before the result so that exactly one new upload can be
        // asserted.
        int uploads = server.received("/upload").size();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // Submit was clickable with empty text, so being disabled right after the result means the
        // upload is running; the "onSuccess fileUrl" log line marks its end.
        assertFalse(view("prisano_feedback_btn_submit").isEnabled());
        StandIn.await(() -> ShadowLog.getLogsForTag("Ying-SubmitActivity").stream().anyMatch(l -> l.msg.startsWith("onSuccess fileUrl")));
        assertEquals(uploads + 1, server.received("/upload").size());
        // The image goes up as an fds entry tagged with type png.
        assertTrue(last("/upload").get("fds").contains("\"type\":\"png\""));
        layout();
        // Once the uploaded image is added, the grid holds two cells.
        assertEquals(2, ((RecyclerView) view("prisano_feedback_submit_recycler")).getChildCount());

        ((TextView) view("prisano_feedback_submit_edit")).setText("画面卡住了");
        assertTrue(view("prisano_feedback_btn_submit").isEnabled());
        view("prisano_feedback_btn_submit").performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Map<String, String> sent = last("/fb/openapi/feedback/send");
        // Joining the sent fields in a fixed order lets one assertion check where every saved role
        // value went; the amount arrives under the capitalised key Amount.
        assertEquals(YingSP.getUserId() + "|s3|East|r7|Hero|12|2|1700000000|648|画面卡住了", String.join("|", sent.get("open_id"),
                sent.get("zone_id"), sent.get("zone_name"), sent.get("role_id"), sent.get("role_name"), sent.get("level"),
                sent.get("vip_level"), sent.get("register_time"), sent.get("Amount"), sent.get("content")));
        // images must be a JSON array holding just the uploaded file's URL, a file name of digits
        // with a .png suffix.
        assertTrue(sent.get("images").matches("\\[\"http://127.0.0.1:18321/files/\\d+\\.png\"]"));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("提交成功，感谢您的反馈！", text(done.getWindow().getDecorView(), "prisano_feedback_dialog_tv_content"));
        // Confirming the success dialog finishes the submit screen.
        done.findViewById(id("prisano_feedback_dialog_btn_ok")).performClick();
        assertTrue(activity.isFinishing());

        // A second screen checks leaving with unsaved text: back does not finish but opens a new
        // confirm dialog, and only its ok button finishes the activity.
        activity = Robolectric.buildActivity(YingFeedBackSubmitActivity.class).setup().get();
        ((TextView) view("prisano_feedback_submit_edit")).setText("x");
        view("prisano_feedback_submit_iv_back").performClick();
        assertFalse(activity.isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing() && ask != done);
        ask.findViewById(id("prisano_feedback_dialog_btn_ok")).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailShowsQuestionImagesAndAnswersSendsReplyRefusesEmptyOne() throws Exception {
        // The question carries one image URL on the test server, so the detail image grid shows a
        // single cell.
        int question = ask("登录不了", "[\"" + server.baseUrl() + "static/login_ad.png\"]");
        server.addFeedbackAnswer(question, "请重启游戏");
        activity = Robolectric.buildActivity(YingFeedBackDetailActivity.class, new Intent().putExtra("question_id", question)).setup().get();
        StandIn.await(() -> "登录不了".equals(text(activity.getWindow().getDecorView(), "prisano_feedback_detail_tv_content")));
        // The question time is shown as year-month-day and hours:minutes:seconds.
        assertTrue(text(activity.getWindow().getDecorView(), "prisano_feedback_detail_tv_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        layout();
        assertEquals(1, ((RecyclerView) view("prisano_feedback_detail_rv")).getChildCount());
        assertEquals(View.VISIBLE, view("prisano_feedback_detail_ll_answer").getVisibility());
        View answer = ((RecyclerView) view("prisano_feedback_detail_rv_answer")).getChildAt(0);
        // The answer row shows a fixed sender label followed by the answer text.
        assertEquals("客服回复|请重启游戏", text(answer, "prisano_feedback_answer_tv_from") + "|" + text(answer, "prisano_feedback_answer_tv_content"));

        int replies = server.received("/fb/openapi/feedback/question_continue").size();
        // An empty reply only shows a toast; the count taken before proves no question_continue
        // request went out.
        view("prisano_feedback_detail_btn_send").performClick();
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        assertEquals(replies, server.received("/fb/openapi/feedback/question_continue").size());
        ((TextView) view("prisano_feedback_detail_et_input")).setText("还是不行");
        view("prisano_feedback_detail_btn_send").performClick();
        // The dialog appearing marks the reply as done; the last question_continue must carry this
        // question's id and the typed text.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Map<String, String> reply = last("/fb/openapi/feedback/question_continue");
        assertEquals(question + "|还是不行", reply.get("question_id") + "|" + reply.get("content"));
    }

    @Test
    public void pluginHandsEveryResultToTheHandler() throws Exception {
        // Each plugin method gets null as its first argument and reports through the handler;
        // results::add keeps answers in call order, and each wait is for exactly one more.
        IFeedBack plugin = (IFeedBack) PluginManager.getDefault(null).findPlugin("feedback");
        List<PluginResult> results = new ArrayList<>();
        plugin.feedbackAdd(null, "{\"open_id\":\"" + YingSP.getUserId() + "\",\"content\":\"hi\"}", results::add);
        StandIn.await(() -> results.size() == 1);
        int question = new JSONObject((String) results.get(0).getmRawMessage()).getJSONObject("data").getInt("question_id");
        plugin.feedbackList(null, new HashMap<>(Map.of("open_id", YingSP.getUserId(), "current_page", "1")), results::add);
        StandIn.await(() -> results.size() == 2);
        plugin.feedbackInfo(null, new HashMap<>(Map.of("question_id", question)), results::add);
        StandIn.await(() -> results.size() == 3);
        plugin.fileUpload(null, new HashMap<>(Map.of("fds", List.of(Map.of("data", PNG, "type", "png")))), results::add);
        StandIn.await(() -> results.size() == 4);
        // A question id the server does not know must come back with code 140 and the server's
        // message as the raw message.
        plugin.feedbackInfo(null, new HashMap<>(Map.of("question_id", 999999)), results::add);
        StandIn.await(() -> results.size() == 5);
        // Each fragment belongs to the result at the same index: the add, list, info and upload
        // answers; "total":1 shows the list holds only this user's one question.
        String[] expected = {"question_id", "\"total\":1", "\"content\":\"hi\"", "/files/"};
        for (int i = 0; i < 4; i++) {
            assertEquals(0, results.get(i).getCode());
            assertTrue((String) results.get(i).getmRawMessage(), ((String) results.get(i).getmRawMessage()).contains(expected[i]));
        }
        assertEquals(140, results.get(4).getCode());
        assertEquals("问题不存在", results.get(4).getmRawMessage());
    }

    private long loaded() {
        // Counts successful list loads by the list activity's "onSuccess data" log lines; the
        // tests wait for this count to reach each next value.
        return ShadowLog.getLogsForTag("Ying-FeedBackList").stream().filter(l -> l.msg.startsWith("onSuccess data")).count();
    }

    private int id(String name) {
        // Looks the id up by resource name in the activity's package; an unknown name yields 0, so
        // the view lookups then find nothing.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private View view(String name) {
        return activity.findViewById(id(name));
    }

    private String text(View parent, String name) {
        return ((TextView) parent.findViewById(id(name))).getText().toString();
    }

    private Map<String, String> last(String path) {
        // Returns the latest field map the server recorded for path, and throws if nothing has
        // arrived on it yet.
        List<Map<String, String>> all = server.received(path);
        return all.get(all.size() - 1);
    }

    private static void layout() {
        // Runs the main looper for one second of virtual time so posted layout and UI work is done
        // before views are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Scrolls to the list's end and pulls it up, as a user loads more. */
    private void pullUp(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Layout must run between the scroll and the drag so the drag starts with the list at its
        // end.
        layout();
        StandIn.drag(view("prisano_feedback_srl_refresh_info"), 250, 50);
    }

    /**
     * Adds a question straight through FeedBackContact and blocks until it answers; content and
     * images are spliced into the JSON unescaped, so images must already be a JSON array literal.
     */
    private static int ask(String content, String images) throws Exception {
        AtomicReference<Object> body = new AtomicReference<>();
        FeedBackContact.feedbackAdd("{\"open_id\":\"" + YingSP.getUserId() + "\",\"content\":\"" + content
                + "\",\"images\":" + images + "}", new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                body.set(data);
            }

            @Override
            public void onFail(int code, String msg) {
                body.set(code);
            }
        });
        StandIn.await(() -> body.get() != null);
        // On failure body holds the Integer code, so the String cast here throws instead of
        // returning an id.
        return new JSONObject((String) body.get()).getJSONObject("data").getInt("question_id");
    }
}
