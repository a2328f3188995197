/* Stand-in for the iKala utilities (com.ikala.android.utils), which no registry serves: JSON reads that give a default instead of throwing. */
package com.ikala.android.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class iKalaJSONUtil {
    public static JSONArray getJSONArray(JSONObject object, String key) {
        return object == null ? null : object.optJSONArray(key);
    }

    public static JSONObject getJSONObject(JSONObject object, String key) {
        return object == null ? null : object.optJSONObject(key);
    }

    public static JSONObject getJSONObjectFromJSONArray(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    public static Object getObjectFromJSONArray(JSONArray array, int index) {
        return array == null ? null : array.opt(index);
    }

    public static int getJSONInt(JSONObject object, String key) {
        return getJSONInt(object, key, 0);
    }

    public static int getJSONInt(JSONObject object, String key, int defaultValue) {
        return object == null ? defaultValue : object.optInt(key, defaultValue);
    }

    public static String getJSONString(JSONObject object, String key) {
        return getJSONString(object, key, "");
    }

    public static String getJSONString(JSONObject object, String key, String defaultValue) {
        return getJSONString(object, key, defaultValue, true);
    }

    /** A missing key gives the default; a JSON null gives "null" when nullAsText, else the default. */
    public static String getJSONString(JSONObject object, String key, String defaultValue, boolean nullAsText) {
        if (object == null || !object.has(key) || (!nullAsText && object.isNull(key))) {
            return defaultValue;
        }
        return object.optString(key, defaultValue);
    }
}
