/*
 * Stand-in for the TapTap SDK's settings (see TapTapSdk): the client id, and whether it logs.
 */
package com.taptap.sdk.core;

public class TapTapSdkOptions {
    private final String clientId;
    boolean enableLog = true;

    public TapTapSdkOptions(String clientId, String clientToken, int region) {
        this.clientId = clientId;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public String getClientId() {
        return clientId;
    }
}
