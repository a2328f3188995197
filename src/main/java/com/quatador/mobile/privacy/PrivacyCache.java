/*
 * Caches per-account privacy state (trap URIs, the GUC cookie, the consent record JSON and its
 * recheck and expiry times) in one private preferences file, with each key prefixed by the account
 * GUID or by "device" when there is no account. Reads of the consent record go through
 * getConsentRecordMap, which first calls isConsentRecordExpired; that call deletes the stored
 * record and logs an event once the expiry time has passed, and only after it is the JSON parsed
 * into a string map. Writes use apply(), so they return before reaching disk. The IAB setters
 * change a stored value only when the new value differs from it.
 */
package com.quatador.mobile.privacy;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes per-account privacy state in the "com_quatador_mobile_privacy_shared_prefs" file,
 * with keys laid out as "<guid>_<name>" by buildKey. The IAB values go to the default preferences
 * and the package-named file instead.
 */
class PrivacyCache {

    /**
     * 24 hours, which is 86,400 seconds; getExpiryTimestampSeconds adds it to the current time.
     */
    static final long oneDayInSeconds = TimeUnit.HOURS.toSeconds(24);
    /**
     * Upper bound on how far ahead the GUC cookie recheck may be scheduled: 864,000,000 ms after
     * the current time.
     */
    @VisibleForTesting
    static final long tenDaysInMillis = TimeUnit.DAYS.toMillis(10);

    @Nullable
    static String getTrapUri(@NonNull Context context, @Nullable IPrivacyAccount account) {
        // Returns null when no trap URI has been stored for this account.
        return getPrivacyString(context, buildKey(getGuidOrDevice(account), "trap_uri"), null);
    }

    static long getTrapUriRecheckTimestamp(@NonNull Context context, @Nullable IPrivacyAccount account) {
        // A missing timestamp reads as 0, so any current time is already past it.
        return getPrivacyLong(context, buildKey(getGuidOrDevice(account), "trap_uri_recheck_timestamp"), 0);
    }

    static boolean hasConsentRecord(@NonNull Context context, IPrivacyAccount account) {
        // Goes through the expiry check, so this call may delete an expired record and log an
        // event as a side effect.
        Map<String, String> recordDataMap = getConsentRecordMap(context, account);
        return !(recordDataMap == null || recordDataMap.isEmpty());
    }

    static boolean isConsentRecordExpired(@NonNull Context context, @Nullable IPrivacyAccount account) {
        // A missing expiry key reads as 0, so an account with no saved metadata counts as expired
        // on every call.
        long consentRecordExpiryTimestamp = context.getSharedPreferences("com_quatador_mobile_privacy_shared_prefs", Context.MODE_PRIVATE).
                getLong(buildKey(getGuidOrDevice(account), "consentRecordExpiryTimestamp"), 0);
        // The comparison is inclusive: a record whose expiry equals the current millisecond is
        // already expired.
        if (System.currentTimeMillis() >= consentRecordExpiryTimestamp) {
            // Only the record is removed and the timestamps stay, so later calls keep returning
            // true and logging again until new metadata is saved.
            SharedPreferences.Editor editor = getPrivacyPrefs(context).edit();
            editor.remove(buildKey(getGuidOrDevice(account), "consent_record"));
            editor.apply();
            PrivacyLog.Helper helper = PrivacyLog.newHelper();
            helper.setGuid(PrivacyCache.getGuidOrDevice(account));
            helper.logEvent(context, PrivacyLog.cachedConsentRecordExpiredEvent);
            return true;
        } else {
            return false;
        }
    }

    static boolean isGdprJurisdiction(@NonNull Context context, @Nullable IPrivacyAccount account) {
        Map<String, String> consentRecordMap = getConsentRecordMap(context, account);
        if (consentRecordMap != null && !consentRecordMap.isEmpty() &&
                consentRecordMap.containsKey("isGDPRJurisdiction")) {
            // Any value other than "true", in any letter case, counts as not GDPR.
            return consentRecordMap.get("isGDPRJurisdiction").equalsIgnoreCase("true");
        }
        return false;
    }

    static void setCurrentUser(@NonNull Context context, @Nullable IPrivacyAccount account) {
        // "current_user" is a global key, not prefixed by buildKey.
        putString(context, "current_user", getGuidOrDevice(account));
    }

    private static void setDefaultInt(@NonNull Context context, @NonNull String key, int value) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    private static void setLong(@NonNull Context context, @NonNull String key, long value) {
        SharedPreferences.Editor editor = getPrivacyPrefs(context).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    static void putString(@NonNull Context context, @NonNull String key, @NonNull String value) {
        SharedPreferences.Editor editor = getPrivacyPrefs(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    private static void putAppString(@NonNull Context context, @NonNull String key, @NonNull String value) {
        SharedPreferences.Editor editor = getAppSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    private static void putDefaultString(@NonNull Context context, @NonNull String key, @NonNull String value) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * True only when a cookie is cached and either the consent record has expired or the recheck
     * time has been reached. Because of short-circuiting, the expiry check and its side effects
     * run only when a cookie exists. With no stored recheck timestamp the value reads as 0, so a
     * recheck is due at once.
     */
    static boolean needsGucCookieRecheck(@NonNull Context context, @Nullable IPrivacyAccount account) {
        String cachedCookie = getGucCookie(context, account);
        return !TextUtils.isEmpty(cachedCookie) &&
                (isConsentRecordExpired(context, account) ||
                        System.currentTimeMillis() >= getGucCookieRecheckTimestamp(context, account));
    }

    @VisibleForTesting
    static void removeKey(@NonNull Context context, @NonNull String key) {
        getPrivacyPrefs(context).edit().remove(key).apply();
    }

    static void setGpaid(@NonNull Context context, @NonNull String gpaid) {
        putString(context, "gpaid", gpaid);
    }

    static void setGucCookie(@NonNull Context context, @Nullable IPrivacyAccount account, @Nullable String gucCookie) {
        // A null cookie is passed to SharedPreferences.putString, which treats null as removing
        // the key.
        putString(context, buildKey(getGuidOrDevice(account), "guc_cookie"), gucCookie);
    }

    static void setGucCookieRecheckTimestamp(@NonNull Context context, @Nullable IPrivacyAccount account, long recheckTimestamp) {
        // Clamps the stored time to at most ten days ahead. For example, a request for now + 30
        // days is stored as now + 10 days, while now + 2 days is kept as given.
        long oldestTimestampAllowed = System.currentTimeMillis() + tenDaysInMillis;
        long newestTimestamp = recheckTimestamp > oldestTimestampAllowed ? oldestTimestampAllowed : recheckTimestamp;
        setLong(context, buildKey(getGuidOrDevice(account), "guccookie_recheck_timestamp"), newestTimestamp);
    }

    static void setTrapUri(@NonNull Context context, @Nullable IPrivacyAccount account, @Nullable String trapUri) {
        putString(context, buildKey(getGuidOrDevice(account), "trap_uri"), trapUri);
        // Also stores the reverse mapping from the URI to the GUID, which removeTrapByUri uses to
        // find the owning account.
        putString(context, trapUri, getGuidOrDevice(account));
    }

    static void setTrapUriRecheckTimestamp(@NonNull Context context, @Nullable IPrivacyAccount account, long recheckTimestamp) {
        setLong(context, buildKey(getGuidOrDevice(account), "trap_uri_recheck_timestamp"), recheckTimestamp);
    }

    /**
     * Static synchronized methods share the class lock, so the compare and the write cannot
     * interleave with another save. Returns true only when the record was written.
     */
    static synchronized boolean saveConsentRecord(@NonNull Context context, @Nullable IPrivacyAccount account, @NonNull PrivacyTrapsManager.ConsentRecordData consentRecordData) {
        if (isConsentRecordChanged(context, account, consentRecordData.consentRecord)) {
            putString(context, buildKey(getGuidOrDevice(account), "consent_record"),
                    consentRecordData.consentRecord.toString());
            return true;
        }
        return false;
    }

    static void saveConsentRecordMetadata(@NonNull Context context, @Nullable IPrivacyAccount account,
                                          @NonNull PrivacyTrapsManager.ConsentRecordMetadata consentRecordMetadata) {
        // The two timestamps are written in separate apply() calls.
        setLong(context, buildKey(getGuidOrDevice(account), "consentRecordRecheckTimestamp"), consentRecordMetadata.recheckTimeMillis);
        setLong(context, buildKey(getGuidOrDevice(account), "consentRecordExpiryTimestamp"), consentRecordMetadata.expiryTimeMillis);
    }

    static synchronized void setGdprApplies(@NonNull Context context, boolean gdprApplies) {
        // Stored as 1 or 0. The absent default of -1 matches neither, so the first call always
        // writes.
        if (getDefaultInt(context, "IABTCF_gdprApplies", -1) != (gdprApplies ? 1 : 0)) {
            setDefaultInt(context, "IABTCF_gdprApplies", (gdprApplies ? 1 : 0));
        }
    }

    static synchronized void setTcString(@NonNull Context context, @NonNull String tcString) {
        // An empty string never overwrites an existing TC string, and an unchanged value is not
        // rewritten.
        if (!TextUtils.isEmpty(tcString) && !getDefaultString(context, "IABTCF_TCString", "").equals(tcString)) {
            putDefaultString(context, "IABTCF_TCString", tcString);
        }
    }

    static synchronized void setUsPrivacyString(@NonNull Context context, @NonNull String usPrivacyString) {
        // The value goes to both the package-named file and the default preferences, and each
        // store compares and writes on its own.
        putUsPrivacyStringInApp(context, usPrivacyString);
        putUsPrivacyStringDefault(context, usPrivacyString);
    }

    private static synchronized void putUsPrivacyStringInApp(@NonNull Context context, @NonNull String usPrivacyString) {
        if (!TextUtils.isEmpty(usPrivacyString)
                && !getAppString(context, "IABUSPrivacy_String", "").equals(usPrivacyString)) {
            putAppString(context, "IABUSPrivacy_String", usPrivacyString);
        }
    }

    private static synchronized void putUsPrivacyStringDefault(@NonNull Context context, @NonNull String usPrivacyString) {
        if (!TextUtils.isEmpty(usPrivacyString)
                && !getDefaultString(context, "IABUSPrivacy_String", "").equals(usPrivacyString)) {
            putDefaultString(context, "IABUSPrivacy_String", usPrivacyString);
        }
    }

    /**
     * These clear methods take a raw GUID, not an account, so callers with no account must pass
     * "device" themselves.
     */
    static void clearConsentRecord(@NonNull Context context, @NonNull String guid) {
        removeKey(context, buildKey(guid, "consent_record"));
    }

    static void clearConsentRecordMetadata(@NonNull Context context, @NonNull String guid) {
        removeKey(context, buildKey(guid, "consentRecordRecheckTimestamp"));
        removeKey(context, buildKey(guid, "consentRecordExpiryTimestamp"));
    }

    static void clearGucCookie(@NonNull Context context, @NonNull String guid) {
        removeKey(context, buildKey(guid, "guc_cookie"));
    }

    static void clearGucCookieRecheckTimestamp(@NonNull Context context, @NonNull String guid) {
        removeKey(context, buildKey(guid, "guccookie_recheck_timestamp"));
    }

    static boolean removeTrapByUri(@NonNull Context context, @Nullable Uri trapUri) {
        if (trapUri == null) {
            return false;
        }
        SharedPreferences prefs = getPrivacyPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Finds the owning account through the reverse mapping written by setTrapUri.
        String userId = prefs.getString(trapUri.toString(), null);
        editor.remove(trapUri.toString());
        // Builds the same "<guid>_<name>" keys that buildKey produces.
        editor.remove(userId + "_trap_uri");
        editor.remove(userId + "_trap_uri_recheck_timestamp");
        editor.apply();
        PrivacyLog.Helper helper = PrivacyLog.newHelper();
        helper.setTrapUri(trapUri);
        // setGuid logs this as "device" or "user", never as the raw GUID.
        helper.setGuid(userId);
        helper.logEvent(context, PrivacyLog.clearCachedTrapEvent);
        // Returns true for any non-null URI, whether or not anything was stored.
        return true;

    }

    static void clearTrapUri(@NonNull Context context, @NonNull String guid) {
        removeKey(context, buildKey(guid, "trap_uri"));
    }

    static void clearTrapUriRecheckTimestamp(@NonNull Context context, @NonNull String guid) {
        removeKey(context, buildKey(guid, "trap_uri_recheck_timestamp"));
    }

    private static boolean isConsentRecordChanged(@NonNull Context context, @Nullable IPrivacyAccount account, @NonNull JSONObject consentRecord) {
        try {
            // With no cached record the empty default fails to parse, and the exception path
            // reports a change, so the first save always writes.
            String cachedString = getPrivacyString(context, buildKey(getGuidOrDevice(account), "consent_record"), "");
            JSONObject cachedJson = new JSONObject(cachedString);
            // Any difference reported by jsonEquals counts as a change and causes a rewrite.
            return !PrivacyUtils.jsonEquals(cachedJson, consentRecord);
        } catch (JSONException e) {
            return true;
        }
    }

    private static SharedPreferences getAppSharedPreferences(@NonNull Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    @Nullable
    @VisibleForTesting
    synchronized static Map<String, String> parseConsentRecord(@NonNull Context context, @Nullable IPrivacyAccount account) {
        // The method returns this map in every case, and it is empty when nothing is cached or the
        // text does not parse.
        Map<String, String> consentRecordDataMap = new HashMap<>();
        String cachedString = getPrivacyString(context, buildKey(getGuidOrDevice(account), "consent_record"), "");
        try {
            JSONObject consentRecord = new JSONObject(cachedString);
            Iterator<String> keys = consentRecord.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                // The cast assumes every value in the record JSON is a string.
                consentRecordDataMap.put(key, (String) consentRecord.get(key));
            }
        } catch (JSONException e) {
            PrivacyLog.Helper helper = PrivacyLog.newHelper();
            helper.setGuid(PrivacyCache.getGuidOrDevice(account));
            helper.setResponse(cachedString);
            // Sent as telemetry, so no source params or locale are added, and the raw cached text
            // goes out under "response".
            helper.logTelemetry(PrivacyLog.cachedConsentRecordErrorEvent);
        }
        return consentRecordDataMap;
    }

    @Nullable
    static Map<String, String> getConsentRecordMap(@NonNull Context context, @Nullable IPrivacyAccount account) {
        // Null means expired. Otherwise the parsed map is returned, and it may still be empty.
        if (isConsentRecordExpired(context, account)) {
            return null;
        }
        return parseConsentRecord(context, account);
    }

    static long getExpiryTimestampSeconds() {
        // A value in seconds, not milliseconds: with a current time of 1,000,000,000 ms this gives
        // 1,000,000 + 86,400 = 1,086,400.
        return System.currentTimeMillis() / 1000L + PrivacyCache.oneDayInSeconds;
    }

    static String getCurrentUser(@NonNull Context context) {
        // Defaults to "device" when no user has been set.
        return getPrivacyString(context, "current_user", "device");
    }

    static String getGpaid(@NonNull Context context) {
        return getPrivacyString(context, "gpaid", "");
    }

    @Nullable
    static String getGucCookie(@NonNull Context context, @Nullable IPrivacyAccount account) {
        return getGucCookieOrDefault(context, account, null);
    }

    @Nullable
    static String getGucCookieOrDefault(@NonNull Context context, @Nullable IPrivacyAccount account,
                                        @Nullable String defaultValue) {
        return getPrivacyString(context, buildKey(getGuidOrDevice(account), "guc_cookie"), defaultValue);
    }

    static long getGucCookieRecheckTimestamp(@NonNull Context context, @Nullable IPrivacyAccount account) {
        return getPrivacyLong(context, buildKey(getGuidOrDevice(account), "guccookie_recheck_timestamp"), 0);
    }

    static String getGuidOrDevice(IPrivacyAccount account) {
        // A null account and an account with an empty GUID both map to "device", so they share the
        // same stored state.
        return (account != null && !TextUtils.isEmpty(account.getGUID())) ? account.getGUID() : "device";
    }

    private static int getDefaultInt(@NonNull Context context, @NonNull String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    @VisibleForTesting
    static String buildKey(@NonNull String account, @NonNull String key) {
        // For example, ("abc", "guc_cookie") gives "abc_guc_cookie".
        return account + "_" + key;
    }

    private static long getPrivacyLong(@NonNull Context context, @NonNull String key, long defaultValue) {
        return getPrivacyPrefs(context).getLong(key, defaultValue);
    }

    static long getConsentRecordRecheckTimestamp(@NonNull Context context, @Nullable IPrivacyAccount account) {
        // Reads the same file as getPrivacyPrefs; a missing key gives 0.
        return context.getSharedPreferences("com_quatador_mobile_privacy_shared_prefs", Context.MODE_PRIVATE).
                getLong(buildKey(getGuidOrDevice(account), "consentRecordRecheckTimestamp"), 0);
    }

    private static SharedPreferences getPrivacyPrefs(@NonNull Context context) {
        return context.getSharedPreferences("com_quatador_mobile_privacy_shared_prefs", Context.MODE_PRIVATE);
    }

    static String getPrivacyString(@NonNull Context context, @NonNull String key, @Nullable String defaultValue) {
        return getPrivacyPrefs(context).getString(key, defaultValue);
    }

    private static String getAppString(@NonNull Context context, @NonNull String key, @NonNull String defaultVal) {
        return getAppSharedPreferences(context).getString(key, defaultVal);
    }

    private static String getDefaultString(@NonNull Context context, @NonNull String key, @NonNull String defaultVal) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultVal);
    }
}
