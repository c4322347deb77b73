/*
 * Stand-in for a TapTap sign-in's access token (see TapTapLogin).
 */
package com.taptap.sdk.login;

public class AccessToken {
    private final String kid, macKey;

    AccessToken(String kid, String macKey) {
        this.kid = kid;
        this.macKey = macKey;
    }

    public String getKid() {
        return kid;
    }

    public String getMacKey() {
        return macKey;
    }
}
