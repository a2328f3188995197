/*
 * Search helpers: one derives a keyword from a category title, and the others launch image or
 * voice search only while the given activity can still host a new screen. For ECShoppingActivity
 * that means isActivityValid; any other activity must be non-null and not finishing.
 */
package com.yahoo.mobile.client.android.ecshopping.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.ui.ECSearchView;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.monocle.imagesearch.MNCImageSearch;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchUtils {

    /**
     * A null title returns the empty string.
     */
    public static String getSearchKeywordFromCategoryTitle(final String title) {
        String keyword = "";

        if (title != null) {
            // The Latin pattern is anchored at the start, so it matches only a leading run of
            // ASCII letters, digits, underscore, space and & ' : . -; otherwise the first run of
            // CJK ideographs is used; otherwise the whole title.
            final Pattern english = Pattern.compile("^[a-zA-Z_0-9 &':\\.\\-]+");
            final Pattern chinese = Pattern.compile("[\\p{InCJKUnifiedIdeographs}]+");
            final Matcher engMatcher = english.matcher(title);
            final Matcher chinMatcher = chinese.matcher(title);

            String tempTitle = title;
            if (engMatcher.find()) {
                tempTitle = engMatcher.group();
            } else if (chinMatcher.find()) {
                tempTitle = chinMatcher.group();
            }

            // Whitespace, & and ' are stripped, so "Apple & Mac 手機" gives "AppleMac" and "手機
            // Phones" gives "手機".
            keyword = tempTitle.replaceAll("[\\s&']", "");
        }

        return keyword;
    }

    /**
     * With no search view, both accepted activity kinds open the standalone image search with the
     * current theme. Otherwise the search view runs the search, and a null or unusable activity
     * does nothing.
     */
    public static void openImageSearch(@Nullable final Activity activity, @Nullable final ECSearchView ecSearchView) {
        // Skip when the activity is no longer valid or is finishing.
        if (activity instanceof ECShoppingActivity) {
            if (!((ECShoppingActivity) activity).isActivityValid()) {
                return;
            }
            if (ecSearchView == null) {
                MNCImageSearch.INSTANCE.openFromSetting(activity, ShpThemeManager.getThemeResId());
                return;
            }
        } else if (activity != null && !activity.isFinishing()) {
            // For other activities, a missing search view falls back to the standalone image
            // search. ECShoppingActivity gets the same fallback above.
            if (ecSearchView == null) {
                MNCImageSearch.INSTANCE.openFromSetting(activity, ShpThemeManager.getThemeResId());
                return;
            }
        } else {
            return;
        }

        // Reached only with a usable activity and a non-null search view; a missing handler
        // activity is logged, not thrown.
        try {
            ecSearchView.performImageSearch(ShpThemeManager.getThemeResId());
        } catch (ActivityNotFoundException e) {
            YCrashManager.logHandledException(e);
        }
    }

    /**
     * Launch voice search activity.
     *
     * @param ecShoppingAct onActivityResult will be redirect to this activity.
     */
    public static void openVoiceSearch(@Nullable final Activity ecShoppingAct, @Nullable final String prompt) {
        // Skip when the activity is no longer valid, missing or finishing.
        if (ecShoppingAct instanceof ECShoppingActivity) {
            if (!((ECShoppingActivity) ecShoppingAct).isActivityValid()) {
                return;
            }
        } else {
            if (ecShoppingAct == null || ecShoppingAct.isFinishing()) {
                return;
            }
        }

        try {
            // Make an intent to start next activity.
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // Both language extras use the Taiwan locale string, and one result is requested.
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, Locale.TAIWAN.toString());
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.TAIWAN.toString());
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);

            // The recognized text comes back through this activity's onActivityResult under
            // request code 9999, so the handler must check for that code. A device with no speech
            // recognizer raises ActivityNotFoundException, which is logged.
            ecShoppingAct.startActivityForResult(intent, 9999);
        } catch (ActivityNotFoundException e) {
            YCrashManager.logHandledException(e);
        }
    }
}
