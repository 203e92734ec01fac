/*
 * Sends a multipart form POST with OkHttp and blocks until the reply arrives, so callers have to
 * keep it off the main thread.
 */
package com.talrovan.nationaleducationcup.util;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadUtil {

    /**
     * A multipart/form-data POST of the text fields and the files; returns the reply body.
     */
    public static String post(String url, Map<String, String> params, Map<String, File> files) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            // String.valueOf turns a null value into the text "null" instead of failing.
            body.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            // Each file part carries the file's own name and the generic octet-stream type,
            // whatever the file holds.
            body.addFormDataPart(e.getKey(), e.getValue().getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), e.getValue()));
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        // A new client per call; the body is read whole, and close in finally releases the
        // connection even when reading fails.
        Response response = new OkHttpClient().newCall(request).execute();
        try {
            return response.body().string();
        } finally {
            response.close();
        }
    }
}
