/*
 * Combines three emulator signs with a plain OR, so a single match makes isSimulator true. Nothing
 * is cached: each call checks the build fields, the qemu paths and the operator name again, and
 * logs its verdict. Callers reach it through getInstance.
 */
package com.lormevan.ad;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;

/**
 * Tells an emulator from a device: by the build properties emulator images carry, by the qemu
 * files they leave, and by the network operator name the emulator's radio reports.
 */
public class SimulatorUtils {

    private static final String TAG = "Ying-SimulatorUtils";

    private static final String[] QEMU_FILES = {"/dev/socket/qemud", "/dev/qemu_pipe",
            "/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props"};

    private static SimulatorUtils instance;

    private SimulatorUtils() {

    }

    /**
     * Creates the instance on the first call and returns that same one afterwards; the class keeps
     * no other state.
     */
    public static SimulatorUtils getInstance() {
        if (instance == null) {
            instance = new SimulatorUtils();
        }
        return instance;
    }

    public boolean isSimulator(Context context) {
        boolean simulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.startsWith("sdk") || Build.PRODUCT.contains("google_sdk")
                || Build.PRODUCT.contains("vbox86p") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu") || Build.HARDWARE.contains("vbox86");
        for (String path : QEMU_FILES) {
            // Once any check has matched, the short-circuit OR skips the remaining file lookups.
            simulator = simulator || new File(path).exists();
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null TelephonyManager skips this check instead of failing.
        if (tm != null && "Android".equalsIgnoreCase(tm.getNetworkOperatorName())) {
            simulator = true;
        }
        Log.d(TAG, "isSimulator: " + simulator);
        return simulator;
    }
}
