/*
 * Reads a whole byte stream into UTF-8 text.
 */
package com.lormevan.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String readSimplelyFile(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The loop stops at the first read that returns 0 or -1; -1 marks the end of the
            // stream, so an empty stream yields an empty string.
            for (int n; (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
