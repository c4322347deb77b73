/*
 * Stand-in for the OAID (device advertising id) SDK, which can't be had here. InitCert accepts a
 * PEM certificate that parses as X.509 and is valid now. InitSdk then answers through the listener
 * with ids derived from this device (OAID), and from the app too (VAID, AAID); without an accepted
 * certificate it returns NO_CERT and does not call back. Its native library is an empty
 * libmsaoaidsec.so that build/android-res.sh makes.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.UUID;

public class MdidSdkHelper {
    private static final String TAG = "StandIn-Mdid";
    /** InitSdk answered through the listener. */
    public static final int ANSWERED = 0;
    /** No accepted certificate: InitSdk does not call back. */
    public static final int NO_CERT = 1008616;
    private static boolean certAccepted;

    public static boolean InitCert(Context context, String pem) {
        try {
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
            cert.checkValidity();
            certAccepted = true;
        } catch (Exception e) {
            Log.d(TAG, "InitCert rejected: " + e);
            certAccepted = false;
        }
        return certAccepted;
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (!certAccepted) {
            return NO_CERT;
        }
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + "|" + Build.FINGERPRINT;
        String app = device + "|" + context.getPackageName();
        IdSupplier supplier = new IdSupplier() {
            @Override
            public String getOAID() {
                return id("oaid|" + device);
            }

            @Override
            public String getVAID() {
                return id("vaid|" + app);
            }

            @Override
            public String getAAID() {
                return id("aaid|" + app);
            }
        };
        if (isLogOn) {
            Log.d(TAG, "InitSdk oaid: " + supplier.getOAID());
        }
        listener.onSupport(supplier);
        return ANSWERED;
    }

    private static String id(String source) {
        return UUID.nameUUIDFromBytes(source.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
