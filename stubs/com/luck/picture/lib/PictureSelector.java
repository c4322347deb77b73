// Stand-in for the image picker library (com.luck.picture.lib), which no registry here serves:
// opens Android's own picker for the calling Activity, and reads the images it handed back.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** The picker opened last: its result is read with its settings. */
    static PictureSelectionModel opened;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /** The images picked, from the data the Activity got in onActivityResult. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        return opened == null ? new ArrayList<LocalMedia>() : opened.read(data);
    }
}
