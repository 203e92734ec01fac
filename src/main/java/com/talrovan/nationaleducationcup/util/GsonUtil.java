package com.talrovan.nationaleducationcup.util;

import com.google.gson.Gson;

public class GsonUtil {
    /**
     * Json转对象 (null or "" gives null; text that is not the JSON of type throws JsonSyntaxException)
     */
    public static <T> T parseJsonWithGson(String jsonData, Class<T> type) {
        return new Gson().fromJson(jsonData, type);
    }
}
