/*
 * The example host app's configuration, which CommonUtil.ConfigureUtils reads by name: the news
 * server's addresses and the player's icon style.
 */
package com.zenbefen.android.factory.util;

import java.util.HashMap;
import java.util.Map;

public class ConfigureUtils {
    public static Map<String, String> api_map = new HashMap<>();
    public static Map<String, String> config_map = new HashMap<>();

    /** Points the APIs at the news server at base, e.g. http://127.0.0.1:8080. */
    public static void setServer(String base) {
        api_map.put("publish/detail_url", base + "/detail?format=json");
        api_map.put("speech/download_url", base + "/files/offline_femal+male");
    }

    public static String getUrl(Map<String, String> apis, String key) {
        return apis.get(key);
    }

    public static String getMultiValue(Map<String, String> map, String key, String defaultValue) {
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }
}
