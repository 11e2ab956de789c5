package com.zenbefen.android.util.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import org.json.JSONObject;

public class CoreJsonUtil {
    /**
     * The value under key as text: "" when absent, never null. Objects and arrays come back as
     * their JSON text.
     */
    public static String parseJsonBykey(JSONObject obj, String key) {
        return obj == null ? "" : obj.optString(key, "");
    }

    /**
     * fastjson's parse of json; null when it fails.
     */
    public static <T> T getJsonByTypeReference(String json, TypeReference<T> type) {
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
