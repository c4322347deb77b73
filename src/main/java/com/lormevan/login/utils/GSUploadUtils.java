/*
 * Collects the user id and the six GS values saved through UserSP, including the secret and the
 * report address, into one string map. It hands that map to YingContact.uploadGs, which gets its
 * destination only from the map's reportUrl entry. Any value that was never saved goes out as an
 * empty string, because the UserSP getters default to "".
 */
package com.lormevan.login.utils;

import com.lormevan.login.YingContact;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a newly registered account to the GS report address from gs.json.
 */
public class GSUploadUtils {

    public static void uploadGsRequest(String userID) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userID);
        map.put("channel_id", UserSP.getChannelId());
        map.put("app_id", UserSP.getAppId());
        map.put("agent_id", UserSP.getAgentId());
        map.put("platform", UserSP.getPlatform());
        map.put("secret", UserSP.getSecret());
        map.put("reportUrl", UserSP.getReportUrl());
        YingContact.uploadGs(map);
    }
}
