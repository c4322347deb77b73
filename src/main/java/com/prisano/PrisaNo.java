/*
 * An eagerly created single instance builds a fresh map for each submitExtraData call, keyed by
 * SdkParam DATA_* names, and passes it to YingApiLogic.submitExtraData. Arguments go in exactly as
 * given, so a null argument is stored as a null value.
 */
package com.prisano;

import com.lormevan.base.constant.SdkParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Role data for the game: builds the map under the SdkParam DATA_* keys and submits it.
 */
public class PrisaNo {
    private static final PrisaNo INSTANCE = new PrisaNo();

    public static PrisaNo getInstance() {
        return INSTANCE;
    }

    public void submitExtraData(int opType, String roleID, String roleName, String roleLevel,
                                String serverID, String serverName, String amount,
                                String vipLevel, String registerTime) {
        Map<String, String> map = new HashMap<>();
        // Only opType is converted, so 2 becomes "2".
        map.put(SdkParam.DATA_TYPE, String.valueOf(opType));
        map.put(SdkParam.DATA_ROLE_ID, roleID);
        map.put(SdkParam.DATA_ROLE_NAME, roleName);
        map.put(SdkParam.DATA_ROLE_LEVEL, roleLevel);
        map.put(SdkParam.DATA_SERVER_ID, serverID);
        map.put(SdkParam.DATA_SERVER_NAME, serverName);
        map.put(SdkParam.DATA_AMOUNT, amount);
        map.put(SdkParam.DATA_VIP_LEVEL, vipLevel);
        map.put(SdkParam.DATA_REGISTER_TIME, registerTime);
        YingApiLogic.submitExtraData(map);
    }
}
