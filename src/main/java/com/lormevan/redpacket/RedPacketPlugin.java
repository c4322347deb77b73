/*
 * showRedPacket removes any earlier entry and keeps the given extra values. It then adds an
 * overlay at the end edge, vertically centred, whose click calls showH5Activity. showH5Activity
 * builds the page address from the red-packet base URL, adding the app, channel, user, token,
 * server and role values from YingSP and then every exinfo pair. It opens that address in
 * AgreementActivity with the title "红包". exinfo stays in place between calls.
 */
package com.lormevan.redpacket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.lormevan.base.plugin.interfaces.IRedPacket;
import com.lormevan.base.plugin.interfaces.Plugin;
import com.lormevan.base.utils.Utils;
import com.lormevan.base.utils.YingSP;

import java.util.HashMap;
import java.util.Map;

/**
 * The red-packet entry over the game's screen and its H5 page at the red-packet base URL, opened
 * with the player's and the role's values.
 */
public class RedPacketPlugin extends Plugin implements IRedPacket {
    private static final String TAG = "Ying-RedPacketPlugin";
    private View entry;
    /**
     * The map starts empty, so showH5Activity works before any showRedPacket, and a null argument
     * keeps the previous map.
     */
    private Map<String, String> exinfo = new HashMap<>();

    @Override
    protected void onInitialize(Context appContext) {
        Log.d(TAG, "onInitialize: ");
    }

    @Override
    public void showRedPacket(Map<String, String> exinfo) {
        // The activity is taken when the entry is shown, and a later click opens the page on that
        // same activity.
        final Activity act = Utils.getAct();
        Log.d(TAG, "showRedPacket: " + exinfo);
        // Removing the old entry first keeps repeated calls from stacking several overlays.
        hideRedPacket();
        if (exinfo != null) {
            this.exinfo = exinfo;
        }
        entry = Utils.addOverlay("prisano_redpacket_entry", Gravity.END | Gravity.CENTER_VERTICAL);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showH5Activity(act);
            }
        });
    }

    @Override
    public void hideRedPacket() {
        Utils.removeOverlay(entry);
        entry = null;
    }

    @Override
    public void showH5Activity(Activity act) {
        // The YingSP values are read at click time, so role or level changes made after the entry
        // appeared are included.
        Uri.Builder url = Uri.parse(YingSP.getRedPacketBaseUrl()).buildUpon()
                .appendQueryParameter("app_id", YingSP.getAppId())
                .appendQueryParameter("channel_id", YingSP.getChannelId())
                .appendQueryParameter("user_id", YingSP.getUserId())
                .appendQueryParameter("token", YingSP.getToken())
                .appendQueryParameter("server_id", YingSP.getServerID())
                .appendQueryParameter("role_id", YingSP.getRoleID())
                .appendQueryParameter("role_level", YingSP.getRoleLevel());
        for (Map.Entry<String, String> e : exinfo.entrySet()) {
            // appendQueryParameter adds and encodes each pair. A key that matches one of the fixed
            // names appears twice in the query instead of replacing it.
            url.appendQueryParameter(e.getKey(), e.getValue());
        }
        Intent intent = new Intent();
        // The target is named by a string, so renaming that activity fails only when the page is
        // opened.
        intent.setClassName(act, "com.lormevan.login.activity.AgreementActivity");
        intent.putExtra("title", "红包");
        intent.putExtra("webUrl", url.build().toString());
        act.startActivity(intent);
    }
}
