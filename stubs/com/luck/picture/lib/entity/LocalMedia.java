// Stand-in for the image picker library (com.luck.picture.lib), which no registry here serves:
// one picked item, its content Uri and the path of its compressed copy in the app's cache.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String compressPath;

    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    /** Null when the picker was opened without compression. */
    public String getCompressPath() {
        return compressPath;
    }

    @Override
    public String toString() {
        return "LocalMedia{" + path + " -> " + compressPath + "}";
    }
}
