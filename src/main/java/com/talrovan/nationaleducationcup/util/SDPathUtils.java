package com.talrovan.nationaleducationcup.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The picture cache on external storage (the camera writes temp.jpg there through the
 * FileProvider, whose external-path covers it).
 */
public class SDPathUtils {

    /**
     * An existing folder, ending with "/".
     */
    public static String getCachePath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "nationaleducationcup/cache");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /**
     * Writes the bitmap as JPEG to getCachePath() + fileName.
     */
    public static void saveBitmap(Bitmap bitmap, String fileName) {
        try {
            FileOutputStream out = new FileOutputStream(getCachePath() + fileName);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
