/*
 * Starts other apps through intents: the phone dialer, an app store page, or an external viewer
 * for a URL. launchExternalWebClient opens http-prefixed URLs in Chrome Custom Tabs when that is
 * available, and otherwise sends an ACTION_VIEW intent. If no app handles a ysuper-scheme URL, it
 * falls back to launchAppStore for that package. Any other launch failure is logged to
 * YCrashManager and returns false. launchAppStore builds its store URL from BinaryConfig
 * properties.
 */
package com.yahoo.mobile.client.android.ecshopping.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.yahoo.mobile.client.share.apps.BinaryConfig;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.client.share.util.Util;

import java.util.Properties;

public class AppLauncher {

    /**
     * True when some installed activity resolves ACTION_DIAL. The launchDialer methods start their
     * intent without this check.
     */
    public static boolean hasActivityHandleDialer(@NonNull Context context) {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        return dialIntent.resolveActivity(context.getPackageManager()) != null;
    }

    public static void launchAppStore(Activity activity, String packageName) {

        // A null or finishing activity makes the call a no-op.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        Intent appStoreIntent = new Intent(Intent.ACTION_VIEW);
        Properties appProp = BinaryConfig.getInstance(activity.getApplicationContext());
        // The store URI is the configured prefix followed directly by the package name, so the
        // prefix must end where the package name belongs.
        String playStoreUrl = appProp.getProperty("APP_STORE_BASE_URL");
        Uri ytUri = Uri.parse(playStoreUrl + packageName);
        appStoreIntent.setData(ytUri);

        // When no activity handles the first store URI, the data is swapped for the
        // appstore_prefix URI built the same way.
        if (Util.isEmpty(activity.getPackageManager().queryIntentActivities(appStoreIntent, 0))) {
            // no google play on device
            appStoreIntent.setData(Uri.parse(appProp.getProperty("appstore_prefix") + packageName));
        }

        // This launch is not wrapped in a try. If neither URI resolves, ActivityNotFoundException
        // reaches the caller.
        activity.startActivity(appStoreIntent);

    }

    public static void launchDialerWithPhoneNumber(@NonNull Fragment fragment, @NonNull String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in. For example, "5551234"
        // becomes "tel:5551234".
        launchDialerWithPhoneUrl(fragment, "tel:" + phoneNumber);
    }

    public static void launchDialerWithPhoneUrl(@NonNull Fragment fragment, @NonNull String phoneUrl) {
        Intent i = new Intent(Intent.ACTION_DIAL);
        i.setData(Uri.parse(phoneUrl));
        fragment.startActivity(i);
    }

    public static boolean launchExternalWebClient(@NonNull Fragment fragment, @NonNull String url) {
        FragmentActivity activity = fragment.getActivity();
        // Returns false when the fragment is not attached to an activity.
        if (activity == null) {
            return false;
        }

        return launchExternalWebClient(activity, url);
    }

    public static boolean launchExternalWebClient(@NonNull Activity activity, @NonNull String url) {
        // if custom tab exists and the url is http/https
        if (ChromeCustomTabsUtils.isCustomTabsExisted(activity) && (url.startsWith("http") || url.startsWith("https"))) {
            // The prefix test on "http" already matches https. Any URL starting with those letters
            // goes to the custom tab, even when startActivity would be used otherwise.
            ChromeCustomTabsUtils.openChromeCustomTab(activity, url);
        } else {
            // Declared outside the try so the catch can inspect the parsed scheme.
            Uri intentUri = null;
            try {
                intentUri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // special handling for superapp, if App not found, bring user to Google Play
                if (intentUri != null && "ysuper".equals(intentUri.getScheme())) {
                    // For a ysuper URL with no handler, the method opens the store page and still
                    // returns true.
                    launchAppStore(activity, "com.yahoo.mobile.client.android.superapp");
                } else {
                    YCrashManager.logHandledException(e);
                    return false;
                }
            } catch (IllegalStateException e) {
                // IllegalStateException from the launch is logged, and the method reports failure.
                YCrashManager.logHandledException(e);
                return false;
            }
        }

        // True means something was launched: a custom tab, the view intent, or the app-store
        // fallback.
        return true;
    }
}
