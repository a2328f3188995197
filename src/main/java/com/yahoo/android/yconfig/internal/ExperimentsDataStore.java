/*
 * Holds one map of experiment property values and one map of string meta info, along with a flag
 * that can only be turned on. The static getters read one key from any property map and return a
 * typed value. Each getter first accepts a value that already has the wanted type, then falls back
 * to converting the value's string form. It returns null when the map, the value or the conversion
 * is missing or fails.
 */
package com.yahoo.android.yconfig.internal;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExperimentsDataStore {

    /**
     * The constructor stores the caller's map as given, and getExperimentsData hands back this
     * same object, so changes made through either reference show up in both places.
     */
    private final HashMap<PropertyKey, Object> experimentsData;
    private final HashMap<String, String> experimentsMetaInfo;

    /**
     * Starts false, and setAccessFlag sets it to true; nothing in this class sets it back to
     * false.
     */
    private boolean accessFlag = false;

    public static final int INT_DEFAULT = 0;

    public static final double DOUBLE_DEFAULT = 0d;

    public static final long LONG_DEFAULT = 0L;

    public static final float FLOAT_DEFAULT = 0.0f;

    public ExperimentsDataStore(HashMap<PropertyKey, Object> experimentsData, HashMap<String, String> experimentsMetaInfo) {
        this.experimentsData = experimentsData;
        this.experimentsMetaInfo = experimentsMetaInfo;
    }

    /**
     * Boolean.parseBoolean returns true only for the text "true" in any letter case and does not
     * throw. Any other non-null value, such as the Integer 1 or the string "yes", therefore gives
     * false rather than null.
     */
    public static Boolean getBoolean(PropertyKey key, Map<PropertyKey, Object> experimentsData) {
        if (experimentsData == null) {
            return null;
        }
        Object value = experimentsData.get(key);
        if (value != null) {
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
            try {
                return Boolean.parseBoolean(value.toString());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * A Double is returned as is; other values are parsed from toString. For example, the Integer
     * 3 gives 3.0, while "abc" gives null.
     */
    public static Double getDouble(PropertyKey key, Map<PropertyKey, Object> experimentsData) {
        if (experimentsData == null) {
            return null;
        }
        Object value = experimentsData.get(key);
        if (value != null) {
            if (value instanceof Double) {
                return (Double) value;
            }
            try {
                return Double.parseDouble(value.toString());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * A Double 0.1 is not a Float, so its text "0.1" is parsed to the nearest float value.
     */
    public static Float getFloat(PropertyKey key, Map<PropertyKey, Object> experimentsData) {
        if (experimentsData == null) {
            return null;
        }
        Object value = experimentsData.get(key);
        if (value != null) {
            if (value instanceof Float) {
                return (Float) value;
            }
            try {
                return Float.parseFloat(value.toString());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Integer.parseInt rejects decimal text and out-of-range numbers. A Double 3.0, whose text is
     * "3.0", and a Long 3000000000 both give null.
     */
    public static Integer getInt(PropertyKey key, Map<PropertyKey, Object> experimentsData) {
        if (experimentsData == null) {
            return null;
        }
        Object value = experimentsData.get(key);
        if (value != null) {
            if (value instanceof Integer) {
                return (Integer) value;
            }
            try {
                return Integer.parseInt(value.toString());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * A JSONException from Parser.toJSON is swallowed and gives null. A conversion that yields
     * something other than a JSONArray, such as a JSONObject, fails the cast and also gives null.
     */
    public static JSONArray getJSONArray(PropertyKey key, Map<PropertyKey, Object> experimentsData) {
        if (experimentsData == null) {
            return null;
        }
        Object value = experimentsData.get(key);
        if (value != null) {
            Object returnVal = null;
            try {
                returnVal = Parser.toJSON(value);
            } catch (JSONException ignore) {
            }
            if (returnVal != null) {
                try {
                    return (JSONArray) returnVal;
                } catch (ClassCastException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Same path as getJSONArray, but accepts only a JSONObject result; any other result type gives
     * null.
     */
    public static JSONObject getJSONObject(PropertyKey key, Map<PropertyKey, Object> experimentsData) {
        if (experimentsData == null) {
            return null;
        }
        Object value = experimentsData.get(key);
        if (value != null) {
            Object returnVal = null;
            try {
                returnVal = Parser.toJSON(value);
            } catch (JSONException ignore) {
            }
            if (returnVal != null) {
                try {
                    return (JSONObject) returnVal;
                } catch (ClassCastException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * An Integer 5 is parsed from "5" to 5L, while a Double 5.0 fails on "5.0" and gives null.
     */
    public static Long getLong(PropertyKey key, Map<PropertyKey, Object> experimentsData) {
        if (experimentsData == null) {
            return null;
        }
        Object value = experimentsData.get(key);
        if (value != null) {
            if (value instanceof Long) {
                return (Long) value;
            }
            try {
                return Long.parseLong(value.toString());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Unlike the typed getters, a missing map or key gives an empty string rather than null.
     * Otherwise the stored value's toString is returned, so a Boolean true becomes "true".
     */
    public static String getValue(PropertyKey key, Map<PropertyKey, Object> experimentsData) {
        if (experimentsData == null) {
            return "";
        }
        if (experimentsData.get(key) == null) {
            return "";
        } else {
            return experimentsData.get(key).toString();
        }
    }

    public HashMap<PropertyKey, Object> getExperimentsData() {
        return experimentsData;
    }

    public HashMap<String, String> getExperimentsMetaInfo() {
        return experimentsMetaInfo;
    }

    public void setAccessFlag() {
        this.accessFlag = true;
    }

    public boolean getAccessFlag() {
        return this.accessFlag;
    }

}
