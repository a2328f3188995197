/*
 * Stores NPS survey state in one private SharedPreferences file: the pending survey URI, a history
 * of shown survey URIs, the first install time, the minimum delay and install thresholds, and an
 * optional allowed-domain list. The history is a single string of URIs, each followed by a
 * semicolon. addToHistory appends to it and clears the pending URI, and setSurveyUri refuses any
 * URI already in it, so a survey shown once is not stored as pending again. Writes go through
 * Editor.apply, so they reach disk in the background. The single instance is created lazily
 * through getInstance.
 */
package com.quatador.mobile.analytics.nps;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class OASurveyCache {
    private static final String PREFS = "survey.shared.prefs";
    private static final String SURVEY_URI = "surveyuri";
    private static final String URI_HISTORY = "surveyhistory";
    private static final String INSTALL_TIME = "surveyinstalltime";
    private static final String MIN_DELAY = "mindelay";
    private static final String MIN_INSTALL = "mininstall";
    private static final String ALLOWED_DOMAINS = "allowedsurveydomains";

    private static OASurveyCache instance;

    private OASurveyCache() {

    }

    private synchronized static void initInstance() {
        if (instance == null) {
            instance = new OASurveyCache();
        }
    }

    /**
     * Get the singleton instance of OASurveyCache.
     *
     * @return OASurveyCache
     */
    public static OASurveyCache getInstance() {
        if (instance == null) {
            initInstance();
        }
        return instance;
    }

    private long getLongPref(@NonNull Context context,
                             @NonNull String key,
                             @Nullable long defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.getLong(key, defaultValue);
    }

    @Nullable
    private String getStringPref(@NonNull Context context,
                                 @NonNull String key,
                                 @Nullable String defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }

    @Nullable
    private Set<String> getStringSetPref(@NonNull Context context,
                                         @NonNull String key,
                                         @Nullable Set<String> defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A missing key returns null, which getAllowedDomains treats as no stored list.
        return prefs.getStringSet(key, null);
    }

    private void putLongPref(@NonNull Context context,
                             @NonNull String key,
                             @NonNull long value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(key, value);
        edit.apply();
    }

    private void putStringPref(@NonNull Context context,
                               @NonNull String key,
                               @NonNull String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.apply();
    }

    private void putStringSetPref(@NonNull Context context,
                                  @NonNull String key,
                                  @NonNull Set<String> value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putStringSet(key, value);
        edit.apply();
    }
    /**
     * Appends the URI only when it is not already listed, then trims to four entries by dropping
     * the oldest. With history a;b;c;d;, adding e gives a;b;c;d;e;, which splits into five
     * entries, so a; is removed, leaving b;c;d;e;. Putting null for SURVEY_URI removes that key,
     * so the shown survey is no longer pending.
     */
    void addToHistory(@NonNull Context context, @NonNull Uri uri) {
        String history = getHistory(context);
        if (!isInHistory(history, uri.toString())) {
            history += uri.toString() + ";";
            String[] uris = history.split(";");
            if (uris.length > 4) {
                history = history.replace(uris[0] + ";", "");
            }
            putStringPref(context, URI_HISTORY, history);
            putStringPref(context, SURVEY_URI, null);
        }
    }

    @NonNull
    List<String> getAllowedDomains(@NonNull Context context) {
        Set<String> domains = getStringSetPref(context, ALLOWED_DOMAINS, null);
        if (domains == null) {
            return Arrays.asList(
                    context.getResources().getStringArray(R.array.allowed_survey_domains));
        }
        return new ArrayList<>(domains);
    }

    /**
     * Zero means no install time has been recorded yet, and recordInstallTime relies on this.
     */
    long getInstallTime(@NonNull Context context) {
        return getLongPref(context, INSTALL_TIME, 0L);
    }

    long getMinDelay(@NonNull Context context) {
        return getLongPref(context, MIN_DELAY, 0);
    }

    long getMinInstall(@NonNull Context context) {
        return getLongPref(context, MIN_INSTALL, 0);
    }

    @NonNull
    @VisibleForTesting
    String getHistory(@NonNull Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.getString(URI_HISTORY, "");
    }


    @Nullable
    Uri getSurveyUri(@NonNull Context context) {
        String stringUri = getStringPref(context, SURVEY_URI, null);
        return (stringUri != null) ? Uri.parse(stringUri) : null;
    }

    /**
     * Null removes the stored set, so getAllowedDomains falls back to the resource array.
     */
    void setAllowedDomains(@NonNull Context context, @Nullable List<String> domains) {
        if (domains == null) {
            removePref(context, ALLOWED_DOMAINS);
        } else {
            putStringSetPref(context, ALLOWED_DOMAINS, new HashSet<>(domains));
        }
    }


    /**
     * Stored unchanged with no unit conversion; a value that was never set reads back as 0.
     */
    void setMinDelay(@NonNull Context context, @IntRange(from = 0) long minDelay) {
        putLongPref(context, MIN_DELAY, minDelay);
    }

    void setMinInstall(@NonNull Context context, @IntRange(from = 0) long minInstall) {
        putLongPref(context, MIN_INSTALL, minInstall);
    }

    /**
     * Skips URIs already in the history. An empty history always accepts, since splitting it
     * yields a single empty entry.
     */
    void setSurveyUri(@NonNull Context context, @NonNull Uri uri) {
        String history = getHistory(context);
        if (history.isEmpty() || !isInHistory(history, uri.toString())) {
            putStringPref(context, SURVEY_URI, uri.toString());
        }
    }

    private boolean isInHistory(@NonNull String history, @NonNull String uri) {
        // Compares whole entries, so a URI that is only a prefix of a stored one does not count as
        // present.
        return Arrays.asList(history.split(";")).contains(uri);
    }



    void removePref(@NonNull Context context, @NonNull String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove(key);
        edit.apply();
    }

    /**
     * Records the current time in milliseconds only on the first call; later calls keep the
     * original value.
     */
    void recordInstallTime(@NonNull Context context) {
        if (getInstallTime(context) == 0) {
            putLongPref(context, INSTALL_TIME, System.currentTimeMillis());
        }
    }


}
