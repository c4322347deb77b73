/*
 * Each round chains two requests. poll asks the user-center endpoint with the open id, then
 * askGift asks the gift endpoint with the app and channel ids and carries the first flag along.
 * report combines both flags. Only while the round is still current does it pass the result to
 * YingLogic and schedule the next poll. Because the next poll is scheduled only after both answers
 * arrive, checks never overlap.
 */
package com.lormevan.login.utils;

import android.util.Log;

import com.lormevan.base.net.HttpsRequest;
import com.lormevan.base.utils.YingSP;
import com.lormevan.login.YingContact;
import com.lormevan.login.YingLogic;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The unread mark: while running, asks at once and then every 30 seconds whether feedback answers
 * or receivable gifts are waiting, and hands the combined flag to YingLogic.setMsgRedHandler. A
 * failed request counts as nothing unread.
 */
public class MsgStatus extends Polling {
    private static final String TAG = "Ying-MsgStatus";
    /**
     * The 30 000 ms count from the end of one check to the start of the next, so the checks are
     * not spaced at a fixed rate.
     */
    private static final long PERIOD_MS = 30 * 1000;
    private static MsgStatus instance;

    private MsgStatus() {
    }

    public static MsgStatus getInstance() {
        if (instance == null) {
            instance = new MsgStatus();
        }
        return instance;
    }

    public void start() {
        // restart cancels any running round first, so calling start twice still leaves only one
        // loop.
        restart();
    }

    @Override
    protected void poll(final int r) {
        Map<String, String> map = new HashMap<>();
        map.put("open_id", YingSP.getUserId());
        YingContact.userCenter(map, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                askGift(r, hasUnread(data));
            }

            @Override
            public void onFail(int code, String msg) {
                // A failed user-center request still goes on to the gift check, with the feedback
                // flag set to false.
                askGift(r, false);
            }
        });
    }

    private void askGift(final int r, final boolean feedback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", YingSP.getAppId());
        map.put("channel_id", YingSP.getChannelId());
        YingContact.gift(map, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                // For example, feedback false and a gift answer with has_unread true give true. If
                // either request fails, only the other flag counts.
                report(r, feedback || hasUnread(data));
            }

            @Override
            public void onFail(int code, String msg) {
                report(r, feedback);
            }
        });
    }

    private void report(int r, boolean unread) {
        // The round is checked only here. A round cancelled mid-way still makes its gift request,
        // but it reports nothing and does not schedule again.
        if (!isCurrent(r)) {
            return;
        }
        YingLogic.getInstance().setMsgRedHandler(unread);
        again(r, PERIOD_MS);
    }

    private static boolean hasUnread(Object data) {
        try {
            // optBoolean gives false when has_unread is missing. Data that is not a String, not
            // JSON, or has no "data" object throws, and the catch turns that into false.
            return new JSONObject((String) data).getJSONObject("data").optBoolean("has_unread");
        } catch (Exception e) {
            Log.d(TAG, "hasUnread: " + e);
            return false;
        }
    }
}
