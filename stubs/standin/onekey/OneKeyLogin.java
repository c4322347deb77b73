// Stand-in for the carrier one-key phone login service (the operators' sign-in SDK that turns the
// device's SIM line into a login token for the game's server), which can't be had here. It answers
// for the SIM that Android reports: a ready SIM with a line number gets code 0 and a token that the
// server stand-in accepts (Base64 of "phone:<number>"); anything else gets code 1.
package standin.onekey;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class OneKeyLogin {

    public interface Callback {
        /** code 0: message is the token; code 1: message says why there is none. */
        void onResult(int code, String message);
    }

    private OneKeyLogin() {
    }

    /** Answers on the main thread, as the carrier's SDK does. */
    public static void getToken(Context context, Callback callback) {
        String number = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                number = tm.getLine1Number();
            }
        } catch (SecurityException e) {
            // no permission to read the line number: the device counts as having none
        }
        number = number == null ? "" : number.replaceAll("[^0-9]", "");
        if (number.length() == 13 && number.startsWith("86")) {
            number = number.substring(2);
        }
        final int code = TextUtils.isEmpty(number) ? 1 : 0;
        final String message = code == 0
                ? Base64.encodeToString(("phone:" + number).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)
                : "no SIM line number";
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(code, message));
    }
}
