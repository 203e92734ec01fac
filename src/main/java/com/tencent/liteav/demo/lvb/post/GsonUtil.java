/*
 * Parses a JSON string into an object of the requested class, creating a new Gson for each call.
 */
package com.tencent.liteav.demo.lvb.post;

import com.google.gson.Gson;

public class   GsonUtil {
    /**
     * Json转对象
     */
    public static <T> T parseJsonWithGson(String jsonData, Class<T> type) {
        T result = new Gson().fromJson(jsonData, type);
        return result;
    }



}
