package com.lormevan.login.utils;

import android.content.Context;
import android.util.Log;

import com.lormevan.base.utils.FileUtils;

import java.io.IOException;

public class UserFileUtil {
    private static final String TAG = "Ying-UserFileUtil";

    /**
     * The text of an asset file; null when the game has no such asset.
     */
    public static String getGsContent(Context context, String fileName) {
        try {
            return FileUtils.readSimplelyFile(context.getAssets().open(fileName));
        } catch (IOException e) {
            Log.d(TAG, "getGsContent: no asset " + fileName);
            return null;
        }
    }
}
