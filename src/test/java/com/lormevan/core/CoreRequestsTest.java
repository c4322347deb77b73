/*
 * Drives each request method of the core plugin against the StandIn test server, checking both the
 * callback answers and the fields the server recorded. The call helper turns a callback-style
 * request into a blocking Answer by waiting until code leaves its Integer.MIN_VALUE sentinel. The
 * login helper stores a successful answer through YingSP, and later steps read the token back from
 * YingSP. Requests that take no callback are checked differently: the test polls the server for a
 * unique marker value, then recomputes the signature with InfoUtil. Tests that change the stored
 * app secret or the upload URL put them back in finally blocks, since later tests share that
 * state.
 */
package com.lormevan.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.example.game.GameActivity;
import com.lormevan.base.config.YingConfig;
import com.lormevan.base.net.HttpsRequest;
import com.lormevan.base.plugin.PluginManager;
import com.lormevan.base.plugin.interfaces.ICore;
import com.lormevan.base.utils.InfoUtil;
import com.lormevan.base.utils.YingSP;
import com.lormevan.testing.StandIn;
import com.prisano.YingApiLogic;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import standin.server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class CoreRequestsTest {
    private final SdkServer server = StandIn.server();
    /**
     * Looked up per test instance; the cast assumes start-up loaded a "core" entry implementing
     * ICore.
     */
    private final ICore core = (ICore) PluginManager.getDefault(null).findPlugin("core");

    /**
     * Holds one callback's outcome: code 0 with the parsed body on success, or the failure code
     * and message.
     */
    private static final class Answer {
        /**
         * Integer.MIN_VALUE means no answer yet; any real code, including 0 for success, ends the
         * wait in call.
         */
        int code = Integer.MIN_VALUE;
        String msg;
        JSONObject body;
    }

    private static Answer call(Consumer<HttpsRequest.RequestCallback> request) {
        Answer a = new Answer();
        request.accept(new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                try {
                    // Success data is expected to be a JSON string; a body that does not parse
                    // throws before code is set.
                    a.body = new JSONObject((String) data);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                // code is written after body and msg because the wait in call watches only code.
                a.msg = msg;
                a.code = 0;
            }

            @Override
            public void onFail(int code, String msg) {
                a.msg = msg;
                a.code = code;
            }
        });
        // Blocks until either callback has run, since the request may answer on another thread.
        StandIn.await(() -> a.code != Integer.MIN_VALUE);
        return a;
    }

    /**
     * Pairs alternating key and value arguments; an odd count throws
     * ArrayIndexOutOfBoundsException when reading the last value.
     */
    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Takes the last eight digits of nanoTime so runs against the same server get different names;
     * for example, nanoTime 1234567890123 gives "acct67890123".
     */
    private static String uniqueName() {
        return "acct" + (System.nanoTime() % 100000000L);
    }

    private static String uniquePhone() {
        // Pads the same remainder to eight digits, so the number always has 11 digits; for
        // example, a remainder of 42 gives "13900000042".
        return "139" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    /**
     * Waits until the server has recorded a request on path whose key equals value, then returns
     * the first such field map; the marker picks this test's request out of everything the server
     * has seen.
     */
    private Map<String, String> received(String path, String key, String value) {
        StandIn.await(() -> server.received(path).stream().anyMatch(m -> value.equals(m.get(key))));
        return server.received(path).stream().filter(m -> value.equals(m.get(key))).findFirst().get();
    }

    /**
     * Removes sign from a copy and recomputes it from exactly the received fields with the given
     * secret, so an extra or altered field makes the comparison fail.
     */
    private static void assertSigned(Map<String, String> fields, String secret) {
        Map<String, String> signed = new HashMap<>(fields);
        String sign = signed.remove("sign");
        assertEquals(InfoUtil.makeSign(InfoUtil.makeQueryString(signed), secret), sign);
    }

    /**
     * Saving the body is what later steps depend on when they read the token with YingSP.getToken.
     */
    private Answer login(String user, String pwd) {
        Answer a = call(cb -> core.login(map("type", "2", "userID", user, "pwd", pwd), cb));
        if (a.code == 0) {
            YingSP.savaUserInfo(a.body);
        }
        return a;
    }

    @Test
    public void accountRequestsRegisterLogInAndChangeTheAccount() throws Exception {
        String user = uniqueName();
        assertEquals(0, call(cb -> core.register(map("type", "2", "userID", user, "pwd", "first1"), cb)).code);
        Answer first = login(user, "first1");
        assertEquals(0, first.code);
        assertEquals(user, first.body.getString("userID"));
        // autoLogin reuses the token from the previous login, and its answer is saved again so the
        // following token reads see it.
        Answer auto = call(cb -> core.autoLogin(map("type", "2", "userID", user, "token", YingSP.getToken()), cb));
        assertEquals(0, auto.code);
        YingSP.savaUserInfo(auto.body);

        String phone = uniquePhone();
        // sendSMS uses action 3 before binding and action 4 before the password reset; each
        // following step asks the server for the code it sent to that phone.
        assertEquals(0, call(cb -> core.sendSMS(map("action", "3", "phoneNumber", phone), cb)).code);
        Answer bound = call(cb -> core.bindPhone(map("phoneNumber", phone, "code", server.smsCode(phone), "userID", user), cb));
        assertEquals(phone, bound.body.getString("phoneNumber"));
        call(cb -> core.sendSMS(map("action", "4", "phoneNumber", phone), cb));
        // updatePwd sets a new password from the phone code alone, and the login right after
        // proves it took effect.
        assertEquals(0, call(cb -> core.updatePwd(map("phoneNumber", phone, "code", server.smsCode(phone), "pwd", "second2"), cb)).code);
        assertEquals(0, login(user, "second2").code);

        // Neither changePwd nor setPwd names the user, so both depend on the session saved by the
        // last login; changePwd also needs the current password.
        assertEquals(0, call(cb -> core.changePwd(map("oldPassword", "second2", "password", "third3", "repassword", "third3"), cb)).code);
        assertEquals(0, call(cb -> core.setPwd(map("password", "fourth4", "repassword", "fourth4"), cb)).code);
        assertEquals(0, login(user, "fourth4").code);
        Answer real = call(cb -> core.realName(map("realName", "张三", "idCardNo", "11010119900307123X"), cb));
        // Once the name and id number are accepted, realname comes back as the number 1.
        assertEquals(1, real.body.getInt("realname"));

        String token = YingSP.getToken();
        // The same token is used for both actions: action 1 yields user_status "10", and action 2
        // then yields "0".
        Answer pending = call(cb -> core.accountLogout(map("action", "1", "token", token), cb));
        assertEquals("10", pending.body.getString("user_status"));
        Answer cancelled = call(cb -> core.accountLogout(map("action", "2", "token", token), cb));
        assertEquals("0", cancelled.body.getString("user_status"));
    }

    @Test
    public void configAnswersReachTheirCallbacks() throws Exception {
        // The switch lives on the shared server, so it is set back to 0 right after the check for
        // the tests that follow.
        server.setSwitch("enableTapLogin", 1);
        assertEquals(1, call(core::apiConfig).body.getInt("enableTapLogin"));
        server.setSwitch("enableTapLogin", 0);
        server.setOaidCert("TUlJQ2VydEJvZHk=");
        assertEquals("TUlJQ2VydEJvZHk=", call(core::apiConfigCert).body.getString("oaid_cert"));
    }

    @Test
    public void reportsWithoutCallbackArriveSignedAndComplete() {
        String mark = uniqueName();
        // uploadGs takes its report URL and signing secret from the map; the mark in user_id lets
        // received find this exact report.
        core.uploadGs(map("user_id", mark, "channel_id", "1", "app_id", "1001", "agent_id", "7",
                "platform", "android", "secret", "gs-secret", "reportUrl", server.gsReportUrl()));
        Map<String, String> gs = new HashMap<>(received("/gs/report", "user_id", mark));
        // The GS report is signed with its own query-string and sign functions and the secret
        // passed in. The other reports are checked against the app secret instead.
        String gsSign = gs.remove("sign");
        assertEquals(InfoUtil.makeSignGS(InfoUtil.makeQueryStringGS(gs), "gs-secret"), gsSign);

        // deviceReport takes no arguments, so the mark is planted through saveFirstStart and found
        // again in the first_start field.
        YingSP.saveFirstStart(mark);
        core.deviceReport();
        Map<String, String> device = received("/api/other/device/report/1001", "first_start", mark);
        assertSigned(device, "demo-secret");
        assertTrue(device.containsKey("deviceID"));

        core.log(map("userID", "u1", "eventID", mark, "ext", "x"));
        assertSigned(received("/api/log/1001/1", "eventID", mark), "demo-secret");

        // A GameActivity is set up before submitExtraData runs; the role report is then found by
        // its roleID mark and must carry opType 3.
        Robolectric.buildActivity(GameActivity.class).setup();
        YingApiLogic.submitExtraData(map("opType", "3", "roleID", mark, "roleName", "Hero",
                "roleLevel", "5", "serverID", "s1", "serverName", "One"));
        Map<String, String> role = received("/api/analytics/userLog/report/1001", "roleID", mark);
        assertSigned(role, "demo-secret");
        assertEquals("3", role.get("opType"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void feedbackUploadAndGiftsGoThroughTheCorePlugin() throws Exception {
        String openId = uniqueName();
        // add and continue take JSON text while list and info take maps; the question id returned
        // by add links all of them.
        Answer added = call(cb -> core.feedbackAdd("{\"open_id\":\"" + openId + "\",\"content\":\"lag\"}", cb));
        int question = added.body.getJSONObject("data").getInt("question_id");
        Map<String, Object> page = new HashMap<>();
        page.put("open_id", openId);
        page.put("page_size", 10);
        page.put("current_page", 1);
        Answer list = call(cb -> core.feedbackList(page, cb));
        assertEquals(question, list.body.getJSONObject("data").getJSONArray("list").getJSONObject(0).getInt("question_id"));
        assertEquals(0, call(cb -> core.feedbackContinue("{\"question_id\":" + question + ",\"content\":\"still\"}", cb)).code);
        // The test expects userCenter to flag has_unread only after the server has added an answer
        // to the question.
        server.addFeedbackAnswer(question, "fixed");
        assertTrue(call(cb -> core.userCenter(map("open_id", openId), cb)).body.getJSONObject("data").getBoolean("has_unread"));
        Map<String, Object> info = new HashMap<>();
        info.put("question_id", question);
        Answer detail = call(cb -> core.feedbackInfo(info, cb));
        assertEquals(question, detail.body.getJSONObject("data").getInt("question_id"));

        // fds holds a list of base64 strings; the URL that comes back must sit under the server's
        // base URL.
        Map fds = new HashMap<>();
        fds.put("fds", List.of("aGVsbG8="));
        Answer upload = call(cb -> core.fileUpload(fds, cb));
        assertTrue(upload.body.getJSONObject("data").getJSONArray("urls").getString(0).startsWith(server.baseUrl()));

        // Gift requests run on a freshly registered account that is logged in first.
        assertEquals(0, login(registered(), "gift12").code);
        int gift = server.addGift("Gold", "100 gold", "none", "2099-01-01", true);
        // Each gift call gets its own copy of ask; giftReceive's copy is extended with the gift,
        // role and server ids.
        HashMap<String, String> ask = new HashMap<>(map("appid", "1001", "channel_id", "1"));
        assertTrue(call(cb -> core.gift(new HashMap<>(ask), cb)).body.getJSONObject("data").getBoolean("has_unread"));
        assertListed(call(cb -> core.giftList(new HashMap<>(ask), cb)), gift);
        HashMap<String, String> receive = new HashMap<>(ask);
        receive.put("gift_id", String.valueOf(gift));
        receive.put("role_id", "r1");
        receive.put("server_id", "s1");
        assertEquals(0, call(cb -> core.giftReceive(receive, cb)).code);
    }

    private String registered() {
        String user = uniqueName();
        call(cb -> core.register(map("type", "2", "userID", user, "pwd", "gift12"), cb));
        return user;
    }

    /**
     * Scans the data array for an entry whose id equals the gift id and fails if none matches.
     */
    private static void assertListed(Answer list, int id) throws Exception {
        for (int i = 0; i < list.body.getJSONArray("data").length(); i++) {
            if (list.body.getJSONArray("data").getJSONObject(i).getInt("id") == id) {
                return;
            }
        }
        throw new AssertionError("gift " + id + " not listed");
    }

    @Test
    public void errorPathsGiveTheCodesTheClientsKnow() {
        String user = registered();
        // A wrong password must fail with code 111.
        assertEquals(111, login(user, "wrong1").code);
        // The first login's token is kept, and the second login replaces it, so autoLogin with the
        // older token must fail with code 112.
        String stale = login(user, "gift12").body.optString("token");
        login(user, "gift12");
        assertEquals(112, call(cb -> core.autoLogin(map("type", "2", "userID", user, "token", stale), cb)).code);

        String secret = YingSP.getAppSecret();
        // Requests are signed with the stored secret, so a wrong one makes login fail with 118;
        // the real secret is restored in finally so later tests can still sign.
        YingSP.saveAppSecret("not-the-secret");
        try {
            assertEquals(118, login(user, "gift12").code);
        } finally {
            YingSP.saveAppSecret(secret);
        }

        String upload = YingConfig.SDK_UPLOAD;
        // The upload URL is pointed at a port the test server does not use, so fileUpload must
        // report a nonzero code; the old URL is restored in finally.
        YingConfig.SDK_UPLOAD = "http://127.0.0.1:1/upload";
        try {
            assertNotEquals(0, call(cb -> core.fileUpload(map("fds", "[]"), cb)).code);
        } finally {
            YingConfig.SDK_UPLOAD = upload;
        }
    }
}
