/*
 * poll sends the user id as uniqueId to YingContact.onlineLimit. A successful answer from an old
 * round is ignored. An answer with limit 1 calls stop. Any other answer, a parse error or a failed
 * request schedules the next check 60 s after the answer. stop cancels polling before logging out,
 * then shows a non-cancelable alert on the activity given to the latest start.
 */
package com.lormevan.login.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import com.lormevan.base.net.HttpsRequest;
import com.lormevan.base.utils.YingSP;
import com.lormevan.login.YingContact;
import com.lormevan.login.YingLogic;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The online limit (防沉迷): while running, asks the server at once and then every minute whether
 * the player may go on. When the answer's limit is 1, polling stops, the player is logged out
 * and the server's message is shown.
 */
public class OnlineLimit extends Polling {
    private static final String TAG = "Ying-OnlineLimit";
    private static final long PERIOD_MS = 60 * 1000;
    private static OnlineLimit instance;
    private Activity activity;

    private OnlineLimit() {
    }

    public static OnlineLimit getInstance() {
        if (instance == null) {
            instance = new OnlineLimit();
        }
        return instance;
    }

    public void start(Activity activity) {
        // The activity has to be set before polling starts, because stop builds its alert on it.
        this.activity = activity;
        restart();
    }

    @Override
    protected void poll(final int r) {
        Map<String, String> map = new HashMap<>();
        map.put("uniqueId", YingSP.getUserId());
        YingContact.onlineLimit(map, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                if (!isCurrent(r)) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject((String) data);
                    // The remaining time is only logged and does not affect the decision.
                    Log.d(TAG, "onlineLimit: remain " + json.optLong("remain"));
                    // optInt gives 0 when limit is missing. So only an explicit 1 stops polling,
                    // while 0, 2 or no field keeps it going.
                    if (json.optInt("limit") == 1) {
                        stop(msg);
                        return;
                    }
                } catch (JSONException e) {
                    // An answer that cannot be parsed falls through to again, so polling
                    // continues.
                    e.printStackTrace();
                }
                again(r, PERIOD_MS);
            }

            @Override
            public void onFail(int code, String msg) {
                Log.d(TAG, "onlineLimit onFail: " + code + " " + msg);
                // onFail does not check the round itself, because again ignores a round that has
                // already ended.
                again(r, PERIOD_MS);
            }
        });
    }

    private void stop(String msg) {
        // cancel moves to a new round, which drops any pending poll and makes any answer still in
        // flight fail isCurrent.
        cancel();
        YingLogic.getInstance().logout(false);
        // An empty server message is replaced by the default text. The "确定" button has no listener
        // and only closes the alert.
        new AlertDialog.Builder(activity)
                .setTitle("防沉迷提示")
                .setMessage(TextUtils.isEmpty(msg) ? "您今日的游戏时间已用完" : msg)
                .setCancelable(false)
                .setPositiveButton("确定", null)
                .show();
    }
}
