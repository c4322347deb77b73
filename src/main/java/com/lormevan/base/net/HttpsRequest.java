/*
 * The three public calls only shape the body and its content type (no body for GET, a form for
 * doHttpsPost, JSON for doHttpsPostNew) and pass them to request. request reads the stored token
 * and queues the work on a shared thread pool. The worker sets a 10 s connect timeout and a 15 s
 * read timeout, writes any body as UTF-8, reduces the reply to a code and a message, and posts the
 * outcome to the main looper.
 */
package com.lormevan.base.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lormevan.base.utils.FileUtils;
import com.lormevan.base.utils.YingSP;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's HTTP calls. Each request runs off the main thread and its callback runs on the main
 * thread. A body whose "code" is 0 goes whole to onSuccess(msg, body); any other code, an HTTP
 * error or a network error goes to onFail with a non-zero code. The stored login token travels in
 * the "token" header, so the server knows the user of requests that carry none.
 */
public class HttpsRequest {
    private static final String TAG = "Ying-HttpsRequest";
    /**
     * A cached pool reuses an idle thread or starts a new one, so concurrent requests do not queue
     * behind one another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface RequestCallback {
        void onSuccess(String msg, Object data);

        void onFail(int code, String msg);
    }

    public static void doHttpsGet(String url, RequestCallback callback) {
        request("GET", url, null, null, callback);
    }

    public static void doHttpsPost(String url, Map<String, String> form, RequestCallback callback) {
        // Builds the form body in the map's iteration order, e.g. {a=1, b=x y} gives a=1&b=x+y; a
        // null value is sent as an empty one.
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                String value = e.getValue() == null ? "" : e.getValue();
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (Exception e) {
            // A null form or null key ends up here too, and the exception is thrown on the
            // caller's thread before any request starts.
            throw new IllegalStateException(e);
        }
        request("POST", url, body.toString(), "application/x-www-form-urlencoded", callback);
    }

    public static void doHttpsPostNew(String url, String json, RequestCallback callback) {
        request("POST", url, json, "application/json; charset=utf-8", callback);
    }

    private static void request(String method, String url, String body, String type,
                                RequestCallback callback) {
        // The token is read on the caller's thread when the call is made, so a token saved
        // afterwards does not reach a request that is already queued.
        final String token = YingSP.getToken();
        EXECUTOR.execute(() -> {
            int code;
            String msg;
            String text = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(15000);
                conn.setRequestMethod(method);
                // An empty or missing token sends no header at all.
                if (!TextUtils.isEmpty(token)) {
                    conn.setRequestProperty("token", token);
                }
                if (body != null) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", type);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.getBytes("UTF-8"));
                    }
                }
                int status = conn.getResponseCode();
                // Any status other than 200 becomes the failure code itself, e.g. 404 gives
                // onFail(404, "HTTP 404"), and the body is not read.
                if (status != HttpURLConnection.HTTP_OK) {
                    code = status;
                    msg = "HTTP " + status;
                } else {
                    text = FileUtils.readSimplelyFile(conn.getInputStream());
                    JSONObject json = new JSONObject(text);
                    // A 200 body with no numeric code yields -1 and fails; an unparsable body
                    // throws into the catch below and also yields -1.
                    code = json.optInt("code", -1);
                    msg = json.optString("msg");
                }
                conn.disconnect();
            } catch (Exception e) {
                Log.e(TAG, method + " " + url + " failed: " + e);
                code = -1;
                msg = "network error: " + e.getMessage();
            }
            // These copies exist because the lambda posted to the main thread can only capture
            // effectively final locals.
            final int fCode = code;
            final String fMsg = msg;
            final String fText = text;
            MAIN.post(() -> {
                if (fCode == 0) {
                    callback.onSuccess(fMsg, fText);
                } else {
                    callback.onFail(fCode, fMsg);
                }
            });
        });
    }
}
