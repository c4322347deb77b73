// Stand-in for the image picker library (com.luck.picture.lib), which no registry here serves:
// the kinds of media the picker can be opened for.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
