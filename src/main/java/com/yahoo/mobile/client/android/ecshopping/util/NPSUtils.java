/*
 * Connects the app's NPS survey to OASurveyManager. init hands the configured survey URL to the
 * manager. isAvailable combines the config switch, the manager's own check and a stored enable
 * time. startSurveyForResult opens the survey in a Custom Tab only when isAvailable is true. The
 * URL reaches the manager only through init, so init needs to run before a survey can be started.
 */
package com.yahoo.mobile.client.android.ecshopping.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.quatador.mobile.analytics.nps.OASurveyConfig;
import com.quatador.mobile.analytics.nps.OASurveyManager;
import com.yahoo.mobile.client.android.ecshopping.config.ShpConfigManager;
import com.yahoo.mobile.client.android.ecshopping.core.R;

public class NPSUtils {

    private NPSUtils() {
        // Throwing here blocks instantiation even through reflection.
        throw new IllegalStateException("Utility class");
    }

    @NonNull
    private static CustomTabsIntent.Builder getCustomTabsIntentBuilder(@NonNull Context context) {
        // The tab toolbar uses the app's primary colour, hides the URL bar on scroll and shows no
        // page title.
        return new CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(context, R.color.shp_primary))
                .enableUrlBarHiding()
                .setShowTitle(false);
    }

    public static void init(@NonNull Context context) {
        // A disabled switch or an empty URL returns early and leaves the manager's config
        // untouched.
        if (!ShpConfigManager.isEnableNPS()) {
            return;
        }

        String shpNPSUrl = ShpConfigManager.getNPSUrl();
        if (TextUtils.isEmpty(shpNPSUrl)) {
            return;
        }

        // now we leverage in app survey api
        OASurveyConfig config = new OASurveyConfig.Builder()
                .setSurveyUri(Uri.parse(shpNPSUrl))
                .build();

        OASurveyManager.getInstance().updateConfig(context, config);
    }

    public static boolean isAvailable(@NonNull Context context) {
        boolean isAvailable = false;
        // Any exception from the config or the survey manager is swallowed and reported as
        // unavailable.
        try {
            // All three must hold, checked left to right; the stored timestamp holds the survey
            // back until that moment has passed.
            isAvailable = ShpConfigManager.isEnableNPS() &&
                    OASurveyManager.getInstance().isSurveyAvailable(context) &&
                    System.currentTimeMillis() > PreferenceUtils.getNPSEnableTimestamp();
        } catch (Exception ignore) {}

        return isAvailable;
    }

    public static void resetSurveyHistory(@NonNull Context context) {
        // Clears every key in that preferences file; apply writes it asynchronously.
        context.getSharedPreferences("survey.shared.prefs", Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void startSurveyForResult(@NonNull Activity activity, int requestCode) {
        // When unavailable, the call does nothing, so the activity gets no result for requestCode.
        if (isAvailable(activity)) {
            OASurveyManager surveyManager = OASurveyManager.getInstance();
            surveyManager.enableToolbar(false);
            surveyManager.startSurveyForResult(activity, getCustomTabsIntentBuilder(activity), requestCode);
        }
    }
}
