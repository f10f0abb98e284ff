/*
 * Parses a JSON string into an instance of the given class, using a fresh Gson on each call.
 */
package com.galvovex.product.util;

import com.google.gson.Gson;

public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
