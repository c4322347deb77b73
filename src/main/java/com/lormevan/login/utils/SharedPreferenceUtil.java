package com.lormevan.login.utils;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps a Serializable object under a key in a named preferences file, as Base64 text.
 */
public class SharedPreferenceUtil {
    private static final String TAG = "Ying-SPUtil";

    public static void save(Context context, String fileName, String key, Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(object);
            }
            String text = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, text).apply();
        } catch (Exception e) {
            Log.e(TAG, "save: " + e);
        }
    }

    /**
     * The object saved under the key; null when none is saved or it can't be read back.
     */
    public static Object get(Context context, String fileName, String key) {
        String text = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
        if (text == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            Log.e(TAG, "get: " + e);
            return null;
        }
    }
}
