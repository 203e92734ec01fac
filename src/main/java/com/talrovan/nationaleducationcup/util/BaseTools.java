/*
 * Reads a whole asset file into memory and decodes it as UTF-8 text.
 */
package com.talrovan.nationaleducationcup.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BaseTools {

    /**
     * The text of a file in assets (UTF-8).
     */
    public static String getAssetsJson(Context context, String fileName) throws IOException {
        InputStream in = context.getAssets().open(fileName);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        // Decoding waits until every byte is collected, so a multi-byte character split across two
        // 4096-byte reads is not broken.
        return out.toString("UTF-8");
    }
}
