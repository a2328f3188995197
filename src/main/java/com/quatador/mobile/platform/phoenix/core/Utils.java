package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the sign-in code: its preferences and the string lists kept in account data.
 */
class Utils {

    private Utils() {
    }

    /**
     * The sign-in code's own preferences ("phoenix_preferences").
     */
    static class SharedPreferenceUtils {
        private SharedPreferenceUtils() {
        }

        static SharedPreferences getSharedPreferences(@NonNull Context context) {
            return context.getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE);
        }

        @Nullable
        static String getString(@NonNull Context context, @NonNull String key) {
            return getSharedPreferences(context).getString(key, null);
        }

        static void putString(@NonNull Context context, @NonNull String key, @Nullable String value) {
            getSharedPreferences(context).edit().putString(key, value).apply();
        }

        static boolean getBoolean(@NonNull Context context, @NonNull String key, boolean defaultValue) {
            return getSharedPreferences(context).getBoolean(key, defaultValue);
        }

        static void putBoolean(@NonNull Context context, @NonNull String key, boolean value) {
            getSharedPreferences(context).edit().putBoolean(key, value).apply();
        }

        static long getLong(@NonNull Context context, @NonNull String key, long defaultValue) {
            return getSharedPreferences(context).getLong(key, defaultValue);
        }

        static void putLong(@NonNull Context context, @NonNull String key, long value) {
            getSharedPreferences(context).edit().putLong(key, value).apply();
        }

        static void remove(@NonNull Context context, @NonNull String key) {
            getSharedPreferences(context).edit().remove(key).apply();
        }
    }

    /**
     * String lists kept in one account data value, as a JSON array.
     */
    static class SerializeUtils {
        private SerializeUtils() {
        }

        @Nullable
        static String serializeStringList(@Nullable List<String> list) {
            return list == null ? null : new JSONArray(list).toString();
        }

        /**
         * An empty list when there is no value or it is not a JSON array of strings.
         */
        @NonNull
        static List<String> deserializeStringList(@Nullable String serialized) {
            final List<String> list = new ArrayList<>();
            if (serialized == null) {
                return list;
            }
            try {
                final JSONArray array = new JSONArray(serialized);
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
            } catch (JSONException e) {
                list.clear();
            }
            return list;
        }
    }
}
