// Stand-in for the image picker library (com.luck.picture.lib), which no registry here serves:
// the picker's settings. forResult starts Android's own picker (ACTION_GET_CONTENT) for result;
// read turns the Uris it hands back into LocalMedia, each with a compressed copy written to the
// app's cache when compression is on.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private static final String TAG = "PictureSelector";
    private static final int MAX_SIDE = 1280;
    private final Activity activity;
    private final int mimeType;
    private int maxSelectNum = 9;
    private boolean compress;
    private String suffix = ".jpg";

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        this.mimeType = mimeType;
    }

    /** Android's picker lays out its own grid. */
    public PictureSelectionModel imageSpanCount(int count) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /** Android's picker shows its own preview. */
    public PictureSelectionModel previewImage(boolean preview) {
        return this;
    }

    /** Android's content picker offers no camera. */
    public PictureSelectionModel isCamera(boolean camera) {
        return this;
    }

    /** The suffix of the compressed copies; ".png" writes PNG, anything else JPEG. */
    public PictureSelectionModel imageFormat(String suffix) {
        this.suffix = suffix;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType == PictureMimeType.ofImage() ? "image/*" : "*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
        PictureSelector.opened = this;
        activity.startActivityForResult(intent, requestCode);
    }

    /** At most maxSelectNum items; an item that can't be read as an image is left out. */
    List<LocalMedia> read(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> media = new ArrayList<>();
        for (int i = 0; i < uris.size() && media.size() < maxSelectNum; i++) {
            try {
                media.add(new LocalMedia(compress ? compressCopy(uris.get(i), i) : null));
            } catch (IOException e) {
                Log.e(TAG, "can't read " + uris.get(i) + ": " + e);
            }
        }
        return media;
    }

    /** Scales the image down to at most MAX_SIDE pixels on its longer side. */
    private String compressCopy(Uri uri, int index) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("no stream");
            }
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        }
        byte[] image = bytes.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(image, 0, image.length, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length, options);
        if (bitmap == null) {
            throw new IOException("not an image");
        }
        File dir = new File(activity.getCacheDir(), "picture_compress");
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + "_" + index + suffix);
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(".png".equalsIgnoreCase(suffix) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 80, os);
        }
        bitmap.recycle();
        return out.getAbsolutePath();
    }
}
