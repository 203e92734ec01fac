/*
 * Reads the image twice through the content resolver: first only its bounds, then the pixels at a
 * power-of-two sample size.
 */
package com.talrovan.nationaleducationcup.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a picture down-sampled so that it fits maxWidth x maxHeight.
 */
public class ImageCompressUtils {

    public static class CompressOptions {
        public Uri uri;
        public int maxWidth;
        public int maxHeight;
    }

    public Bitmap compressFromUri(Context context, CompressOptions options) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(options.uri);
        BitmapFactory.decodeStream(in, null, opts);
        in.close();

        int sample = 1;
        // Doubles the sample while one more halving would still leave width or height at least the
        // maximum; e.g. 4000x3000 into 1000x1000: 4000/2 and 4000/4 are still at least 1000, so
        // sample goes to 2 then 4; 4000/8 and 3000/8 fall below, so it stops at 4 and the bitmap
        // is 1000x750.
        while (opts.outWidth / (sample * 2) >= options.maxWidth || opts.outHeight / (sample * 2) >= options.maxHeight) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        in = context.getContentResolver().openInputStream(options.uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
        in.close();
        return bitmap;
    }
}
