package com.lormevan.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Application meta-data, and the query strings and signatures of the SDK's requests.
 */
public class InfoUtil {
    private static final String TAG = "Ying-InfoUtil";

    /**
     * Reads an application meta-data value as text; null when it is missing.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            if (bundle == null || bundle.get(key) == null) {
                return null;
            }
            return String.valueOf(bundle.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getMetaData: " + e.getMessage());
            return null;
        }
    }

    /**
     * Keys in ascending order, each value URL-encoded (null as empty), joined as k=v&k=v.
     */
    public static String makeQueryString(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(map).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    /**
     * MD5 (lower-case hex) of the query string followed by the secret.
     */
    public static String makeSign(String paramString, String secret) {
        return md5(paramString + secret);
    }

    /**
     * The GS report's form: keys in ascending order, raw values (null as empty), k=v&k=v.
     */
    public static String makeQueryStringGS(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(map).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        return sb.toString();
    }

    /**
     * The GS signature: MD5 (lower-case hex) of the query string, "&key=" and the GS secret.
     */
    public static String makeSignGS(String paramString, String secret) {
        return md5(paramString + "&key=" + secret);
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
