/*
 * Stand-in for TapTap sign-in, which can't be had here: loginWithScopes asks on a plain dialog.
 * Confirm signs in an account whose openId is fixed for this device and client id, with a fresh
 * kid and macKey, and keeps it (in the app's preferences) as the current account; cancel gives
 * onCancel. Before TapTapSdk.init it fails.
 */
package com.taptap.sdk.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.UUID;

public class TapTapLogin {
    private static final String PREFS = "taptap_standin_account";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static TapTapAccount getCurrentTapAccount() {
        Context context = TapTapSdk.getContext();
        if (context == null) {
            return null;
        }
        SharedPreferences sp = prefs(context);
        String openId = sp.getString("openId", null);
        return openId == null ? null
                : new TapTapAccount(openId, new AccessToken(sp.getString("kid", ""), sp.getString("macKey", "")));
    }

    public static void loginWithScopes(Activity activity, String[] scopes, TapTapCallback<TapTapAccount> callback) {
        TapTapSdkOptions options = TapTapSdk.getOptions();
        if (options == null) {
            callback.onFail(new TapTapException("TapTapSdk.init was not called"));
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("TapTap")
                .setMessage("Sign in with TapTap (" + TextUtils.join(", ", scopes) + ")?")
                .setPositiveButton("Confirm", (dialog, which) -> callback.onSuccess(signIn(activity, options)))
                .setNegativeButton("Cancel", (dialog, which) -> callback.onCancel())
                .setOnCancelListener(dialog -> callback.onCancel())
                .show();
    }

    private static TapTapAccount signIn(Context context, TapTapSdkOptions options) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + "|" + Build.FINGERPRINT + "|" + options.getClientId();
        String openId = UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        TapTapAccount account = new TapTapAccount(openId, new AccessToken(random(8), random(20)));
        prefs(context).edit().putString("openId", openId).putString("kid", account.getAccessToken().getKid())
                .putString("macKey", account.getAccessToken().getMacKey()).apply();
        return account;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
