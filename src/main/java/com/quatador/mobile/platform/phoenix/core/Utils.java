package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpCookie;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the sign-in code: its preferences, cookies, JWTs and the string lists kept in account data.
 */
class Utils {

    private Utils() {
    }

    /**
     * The sign-in redirect comes back through an https app link when the manifest's meta-data names
     * the sign-in domain (as AuthConfig builds the redirect uri), else through the app's own scheme.
     */
    static boolean isAppLinkEnabled(@NonNull Context context) {
        final Bundle metaData = GlobalUtils.ApplicationInfoUtils.getMetaData(context);
        return metaData != null && !TextUtils.isEmpty(metaData.getString("phoenix_oath_idp_top_level_domain"));
    }

    /**
     * FIDO sign-in runs through Google Play services, so it needs them on the device.
     */
    static boolean isFidoSupported(@NonNull Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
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

        /**
         * Loads the plain preferences, which the start reads at once.
         */
        static void init(@NonNull Context context) {
            getSharedPreferences(context);
        }

        /**
         * Opens the encrypted store (its keys are slow to make) off the main thread.
         */
        static void initInBackground(@NonNull Context context) {
            EncryptedSharedPreferencesImpl.getEncryptedSharedPreferences(context);
        }

        /**
         * A secret (the FS cookie, the push token) from the encrypted store.
         */
        @Nullable
        static String readString(@NonNull Context context, @NonNull String key) {
            return EncryptedSharedPreferencesImpl.getEncryptedSharedPreferences(context).getString(key, null);
        }

        static void writeString(@NonNull Context context, @NonNull String key, @Nullable String value) {
            EncryptedSharedPreferencesImpl.getEncryptedSharedPreferences(context).edit().putString(key, value).apply();
        }
    }

    /**
     * The server's cookies as account data keeps them: one Set-Cookie value a line.
     */
    static class CookieUtils {
        private CookieUtils() {
        }

        /**
         * The cookies of the lines that parse; an empty list for none.
         */
        @NonNull
        static List<HttpCookie> parseCookies(@Nullable String cookies) {
            final List<HttpCookie> list = new ArrayList<>();
            if (TextUtils.isEmpty(cookies)) {
                return list;
            }
            for (String line : cookies.split("\\r?\\n")) {
                if (TextUtils.isEmpty(line.trim())) {
                    continue;
                }
                try {
                    list.addAll(HttpCookie.parse(line.trim()));
                } catch (IllegalArgumentException e) {
                    // a line that is no cookie is left out
                }
            }
            return list;
        }

        /**
         * "name=value" pairs joined with "; ", as a Cookie header.
         */
        @NonNull
        static String toCookieString(@NonNull List<HttpCookie> cookies) {
            final StringBuilder header = new StringBuilder();
            for (HttpCookie cookie : cookies) {
                if (header.length() > 0) {
                    header.append("; ");
                }
                header.append(cookie.getName()).append('=').append(cookie.getValue());
            }
            return header.toString();
        }

        /**
         * The value of the named cookie among the server's cookies, null when it is not there.
         */
        @Nullable
        static String getCookieValue(@Nullable String cookies, @NonNull String name) {
            for (HttpCookie cookie : parseCookies(cookies)) {
                if (name.equals(cookie.getName())) {
                    return cookie.getValue();
                }
            }
            return null;
        }

        /**
         * A value that can go in a Cookie header: not empty, and no control character, space,
         * quote, comma, semicolon or backslash.
         */
        static boolean isValidCookie(@NonNull Context context, @NonNull String name, @Nullable String value) {
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
                return false;
            }
            for (int i = 0; i < value.length(); i++) {
                final char c = value.charAt(i);
                if (c <= 32 || c >= 127 || c == '"' || c == ',' || c == ';' || c == '\\') {
                    return false;
                }
            }
            return true;
        }
    }

    static class JwtUtils {
        private JwtUtils() {
        }

        /**
         * The claims of a JWT (its second, base64url part) as JSON.
         *
         * @throws IllegalArgumentException when the text has no payload part or it is not base64url
         * @throws JSONException when the payload is not a JSON object
         */
        @NonNull
        static JSONObject parsePayload(@NonNull String jwt) throws JSONException {
            final String[] parts = jwt.split("\\.");
            if (parts.length < 2) {
                throw new IllegalArgumentException("not a JWT");
            }
            final byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            return new JSONObject(new String(payload, StandardCharsets.UTF_8));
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
