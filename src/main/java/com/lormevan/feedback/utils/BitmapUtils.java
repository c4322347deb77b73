package com.lormevan.feedback.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Makes images small enough to upload.
 */
public class BitmapUtils {
    private static final String TAG = "Ying-BitmapUtils";
    private static final int UPLOAD_MAX_SIDE = 1080;

    /**
     * Writes a PNG copy of the image, at most 1080 pixels on its longer side, to the cache
     * folder "feedback_upload" and returns its path. Throws when the file is not an image.
     */
    public static String compressImageUpload(String path, Context context) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > UPLOAD_MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        File dir = new File(context.getCacheDir(), "feedback_upload");
        dir.mkdirs();
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        File out = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + ".png");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        bitmap.recycle();
        Log.d(TAG, "compressImageUpload: " + out.getAbsolutePath() + " " + out.length());
        return out.getAbsolutePath();
    }
}
