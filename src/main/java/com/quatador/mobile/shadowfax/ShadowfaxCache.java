/*
 * Keeps the push token and, for each endpoint, the registration id and the hashed identifiers it
 * was registered with, in one SharedPreferences file. Per-endpoint keys join a fixed prefix with
 * the endpoint Uri's string form, so each endpoint gets its own entries. Writes use apply, which
 * returns before the disk write finishes.
 */
package com.quatador.mobile.shadowfax;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * The push token, and per notification endpoint the registration id and the hash of the
 * identifiers it was registered with, kept across starts.
 */
final class ShadowfaxCache {
    static final String PREFS_NAME = "shadowfax_cache";
    static final String KEY_PUSH_TOKEN = "push_token";
    static final String KEY_REGISTRATION_ID = "registration_id_";
    static final String KEY_REGISTERED_IDENTIFIERS = "registered_identifiers_";

    private ShadowfaxCache() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Nullable
    static String getCachedPushToken(Context context) {
        return prefs(context).getString(KEY_PUSH_TOKEN, null);
    }

    static void savePushToken(Context context, String pushToken) {
        prefs(context).edit().putString(KEY_PUSH_TOKEN, pushToken).apply();
    }

    @Nullable
    static String getCachedRegistrationId(Context context, Uri endpoint) {
        // The key is the prefix followed by endpoint.toString(). The result is null when nothing
        // was saved or the entry was cleared.
        return prefs(context).getString(KEY_REGISTRATION_ID + endpoint, null);
    }

    static void saveRegistrationId(Context context, Uri endpoint, String registrationId) {
        prefs(context).edit().putString(KEY_REGISTRATION_ID + endpoint, registrationId).apply();
    }

    static void clearRegistrationId(Context context, Uri endpoint) {
        // Only the id is removed; the endpoint's hashed identifiers stay until they are
        // overwritten.
        prefs(context).edit().remove(KEY_REGISTRATION_ID + endpoint).apply();
    }

    @Nullable
    static String getCachedRegisteredIdentifiers(Context context, Uri endpoint) {
        return prefs(context).getString(KEY_REGISTERED_IDENTIFIERS + endpoint, null);
    }

    /**
     * Expects a value that is already hashed; nothing in this method hashes it.
     */
    static void saveHashedRegisteredIdentifiers(Context context, Uri endpoint, String hashedIdentifiers) {
        prefs(context).edit().putString(KEY_REGISTERED_IDENTIFIERS + endpoint, hashedIdentifiers).apply();
    }
}
