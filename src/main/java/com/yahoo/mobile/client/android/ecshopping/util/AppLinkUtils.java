package com.yahoo.mobile.client.android.ecshopping.util;

import android.app.Activity;
import android.content.Intent;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.appindexing.AndroidAppUri;
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;

/**
 * Reads the launch URL from an activity's intent and, as a side effect, records the order source
 * type.
 */
public class AppLinkUtils {
    private static final String KEY_NAME_APPLINK_DATA = "al_applink_data";
    private static final String KEY_NAME_TARGET = "target_url";

    // Package name from api for Quick Search Box.
    private static final String QUICK_SEARCH_BOX = "com.google.android.googlequicksearchbox";

    // App Crawler user agent.
    private static final String APP_CRAWLER = "com.google.appcrawler";

    private static final String KEY_NAME_REFERRER = "android.intent.extra.REFERRER_NAME";

    /**
     * Get the target URL from the app link data that brought up the app.
     * Otherwise return URL passed in as data
     */
    @SuppressWarnings("deprecation")
    public static String getTargetUrl(@NonNull Activity activity) {
        // If no Intent was found, the target URL is null
        if (activity.getIntent() == null) {
            return null;
        }

        // check if appLink exists
        Uri appLinkUri = getTargetUrlFromAppLink(activity);
        // App link data takes priority over the intent data and is always recorded as
        // DEEPLINK_FACEBOOK.
        if (appLinkUri != null) {
            ECShoppingApplication.setOrderSourceTypeExternal(ECReferralCodeUtils.OrderSourceExternalType.DEEPLINK_FACEBOOK);
            return appLinkUri.toString();
        }

        // get deeplink URL from Intent URL
        String target_url = activity.getIntent().getDataString();

        Uri referrer = getReferrerUri(activity);
        // With no referrer, or with a scheme not matched below, the order source is left
        // unchanged.
        if (referrer != null) {
            if ("http".equals(referrer.getScheme()) || "https".equals(referrer.getScheme())) {
                // If the intent is started by http(s), the referrer is the web page with deeplink
                ECShoppingApplication.setOrderSourceTypeExternal(ECReferralCodeUtils.OrderSourceExternalType.DIRECT);
            } else if ("android-app".equals(referrer.getScheme())) {
                // If the Intent is started by android-app scheme URL, the referrer is from either Google QSB or App Crawler.
                // Otherwise, it's from other app.
                AndroidAppUri androidAppUri = AndroidAppUri.newAndroidAppUri(referrer);
                String pkgName = androidAppUri.getPackageName();
                // The quick search box maps to DEEPLINK_GOOGLE; the crawler and every other app
                // map to DEEPLINK_OTHER.
                if (QUICK_SEARCH_BOX.equals(pkgName)) {
                    ECShoppingApplication.setOrderSourceTypeExternal(ECReferralCodeUtils.OrderSourceExternalType.DEEPLINK_GOOGLE);
                } else if (APP_CRAWLER.equals(pkgName)) {
                    ECShoppingApplication.setOrderSourceTypeExternal(ECReferralCodeUtils.OrderSourceExternalType.DEEPLINK_OTHER);
                } else {
                    ECShoppingApplication.setOrderSourceTypeExternal(ECReferralCodeUtils.OrderSourceExternalType.DEEPLINK_OTHER);
                }
            } else if ("yecshopping".equals(referrer.getScheme())) {
                // with schemes, we mark it as deep link if we don't know who called it
                ECShoppingApplication.setOrderSourceTypeExternal(ECReferralCodeUtils.OrderSourceExternalType.DEEPLINK_OTHER);
            }
        }
        return target_url;
    }

    @SuppressWarnings("deprecation")
    @Nullable
    private static Uri getReferrerUri(@NonNull Activity activity) {
        Uri referrerUri = null;

        // getReferrer is used on API 22 and later. Older versions read the intent extras, first as
        // a Uri, then as a string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Android 5.1.1+, API version 22+
            referrerUri = activity.getReferrer();
        } else {
            Intent intent = activity.getIntent();
            if (null == intent) {
                return referrerUri;
            }

            referrerUri = intent.getParcelableExtra(Intent.EXTRA_REFERRER);

            if (referrerUri == null) {
                String referrer = intent.getStringExtra(KEY_NAME_REFERRER);
                if (!TextUtils.isEmpty(referrer)) {
                    try {
                        // A parse failure leaves referrerUri null, so the caller sees no referrer.
                        referrerUri = Uri.parse(referrer);
                    } catch (ParseException e) {
                        // do nothing here
                    }
                }
            }
        }

        return referrerUri;
    }

    // The target_url value is embedded in "al_applink_data" bundle
    // which is stored in the intent's extra.
    // The target_url could be null if the bundle "al_applink_data" or
    // value of "target_url" does not exist.
    @Nullable
    private static Uri getTargetUrlFromAppLink(@NonNull Activity activity) {
        Intent intent = activity.getIntent();
        if (null == intent) {
            return null;
        }

        Bundle extras = intent.getBundleExtra(KEY_NAME_APPLINK_DATA);
        if (extras != null) {
            String targetUrl = extras.getString(KEY_NAME_TARGET);
            // An empty target_url is treated as absent.
            if (!TextUtils.isEmpty(targetUrl)) {
                return Uri.parse(targetUrl);
            }
        }

        return null;
    }
}
