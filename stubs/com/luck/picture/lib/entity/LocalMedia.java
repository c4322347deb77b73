// Stand-in for the image picker library (com.luck.picture.lib), which no registry here serves:
// one picked item, with the path of its compressed copy in the app's cache.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String compressPath;

    public LocalMedia(String compressPath) {
        this.compressPath = compressPath;
    }

    /** Null when the picker was opened without compression. */
    public String getCompressPath() {
        return compressPath;
    }
}
