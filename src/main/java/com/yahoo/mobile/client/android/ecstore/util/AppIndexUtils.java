/*
 * Works out how the app was launched from an incoming Intent: an app-index referral from one fixed
 * package, a Facebook app link, or another app link. It also builds the matching app-URI and
 * web-URI strings for stores, categories, items and amount promotions and reports them as view
 * actions to Firebase user actions. getTypeByIntent checks the app-index case first, then the
 * app-link data, and for non-Facebook links records the referring app's name in a static field.
 * getActionPrefix turns the result into a label prefix. A lazily created singleton holds the
 * action started by startAppIndex so that stopAppIndex can end it later, while sendAppindex
 * reports a single action and needs no instance.
 */
package com.yahoo.mobile.client.android.ecstore.util;

import android.content.Intent;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.AndroidAppUri;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import java.lang.ref.WeakReference;

public class AppIndexUtils {
    private static final String WEBURL_BASE = "https://m.shop.example/";
    private static final String PACKAGE_NAME_FACEBOOK = "com.facebook.katana";
    public static final String APP_NAME_FACEBOOK =  "Facebook";
    private static final String KEY_NAME_REFERER_APPLINK = "referer_app_link";
    private static final String KEY_NAME_APPLINK_DATA = "al_applink_data";
    private static final String KEY_NAME_APP_NAME = "app_name";
    private static final String KEY_NAME_PACKAGE = "package";
    private static final String KEY_NAME_TARGET_URL = "target_url";
    public static final String APP_NAME_GOOGLE_SEARCH_WIDGET = "Google search widget";
    public static final String APP_NAME_UNKNOWN = "unknown";
    // name of the app that sent the last non-Facebook app link
    public static String sAppLinkName = APP_NAME_UNKNOWN;

    public static final String REFERRAL_TYPE_DEEPLINK = "applaunch_deeplink";
    public static final String REFERRAL_TYPE_APPINDEX = "applaunch_appindex";
    public static final String REFERRAL_TYPE_APPLINK = "applaunch_applink";

    /**
     * deep link type for app-index
     */
    public enum DeepLinkType {
        GOOGLE_APPINDEX,
        FACEBOOK_APPLINKS,
        OTHERS_APPLINKS
    }

    /**
     * Created on first use by getInstance.
     */
    private static AppIndexUtils sAppIndexUtils;
    /**
     * stopAppIndex reads the started action through this reference; it stays null until a
     * startAppIndex call gets as far as building its action.
     */
    private WeakReference<Action> mAction;
    private Action mStartedAction;

    private AppIndexUtils() {}

    @Nullable
    public static DeepLinkType getTypeByIntent(Intent intent) {
        if (AppIndexUtils.isAppIndex(intent)) {
            return DeepLinkType.GOOGLE_APPINDEX;
        } else if (AppIndexUtils.isAppLink(intent)) {
            if (AppIndexUtils.isFacebookAppLink(intent)) {
                return DeepLinkType.FACEBOOK_APPLINKS;
            } else {
                sAppLinkName = getAppLinkAppName(intent);
                return DeepLinkType.OTHERS_APPLINKS;
            }
        }
        return null;
    }

    /**
     * use to indicate the type of deep link
     */
    public static String getActionPrefix(DeepLinkType sAndroidAppIndexLinkType) {
        if (sAndroidAppIndexLinkType == DeepLinkType.GOOGLE_APPINDEX) {
            return "appindex-";
        } else if (sAndroidAppIndexLinkType == DeepLinkType.FACEBOOK_APPLINKS) {
            return "applinks-";
        } else if (sAndroidAppIndexLinkType == DeepLinkType.OTHERS_APPLINKS) {
            return "otherlinks-";
        } else {
            return "";
        }
    }

    /**
     * Both the app name and the package inside the referer bundle must match, so a bundle with the
     * right name but a different package is not counted as Facebook.
     */
    private static boolean isFacebookAppLink(@Nullable Intent intent) {
        if (intent == null) {
            return false;
        }
        boolean isFacebookReferrer = false;
        Bundle parcel = intent.getBundleExtra(KEY_NAME_APPLINK_DATA);
        if (parcel != null) {
            Bundle refererAppLink = parcel.getBundle(KEY_NAME_REFERER_APPLINK);
            if (refererAppLink != null) {
                String sourceAppName = refererAppLink.getString(KEY_NAME_APP_NAME);
                String sourcePackage = refererAppLink.getString(KEY_NAME_PACKAGE);
                if (APP_NAME_FACEBOOK.equals(sourceAppName) && PACKAGE_NAME_FACEBOOK.equals(sourcePackage)) {
                    isFacebookReferrer = true;
                }
            }
        }
        return isFacebookReferrer;
    }

    private static boolean isAppIndex(Intent intent) {
        if (intent == null) {
            return false;
        }
        boolean result = false;
        Uri referrer = AppIndexUtils.getReferrerUri(intent);
        // Only a referrer with the android-app scheme is handed to AndroidAppUri; a referrer with
        // any other scheme fails the check straight away.
        if (referrer != null && "android-app".equals(referrer.getScheme())) {
            AndroidAppUri androidAppUri = AndroidAppUri.newAndroidAppUri(referrer);
            String packageName = androidAppUri.getPackageName();
            if (!TextUtils.isEmpty(packageName)
                && "com.google.android.googlequicksearchbox".equals(packageName)) {
                result = true;
            }
        }
        return result;
    }

    private static boolean isAppLink(@Nullable Intent intent) {
        if (intent == null) {
            return false;
        }
        boolean isAppLink = false;
        // A link counts as an app link purely because a target_url string is present in the
        // app-link data bundle; the referer bundle is not required.
        Bundle parcel = intent.getBundleExtra(KEY_NAME_APPLINK_DATA);
        if (parcel != null) {
            String targetUrl = parcel.getString(KEY_NAME_TARGET_URL);
            if (targetUrl != null) {
                isAppLink = true;
            }
        }
        return isAppLink;
    }

    // referring app's name from the app link data, falling back to its package name
    public static String getAppLinkAppName(@Nullable Intent intent) {
        // This check also returns early for a null intent, so the intent is non-null from here on.
        if (!isAppLink(intent)) {
            return APP_NAME_UNKNOWN;
        }
        String appName = APP_NAME_UNKNOWN;
        Bundle parcel = intent.getBundleExtra(KEY_NAME_APPLINK_DATA);
        if (parcel != null) {
            Bundle refererAppLink = parcel.getBundle(KEY_NAME_REFERER_APPLINK);
            if (refererAppLink != null) {
                String sourceAppName = refererAppLink.getString(KEY_NAME_APP_NAME);
                String packageName = refererAppLink.getString(KEY_NAME_PACKAGE);
                // The app name wins over the package name; if the referer bundle has neither, the
                // result stays unknown.
                if (sourceAppName != null) {
                    appName = sourceAppName;
                } else if (packageName != null) {
                    appName = packageName;
                }
            }
        }
        return appName;
    }

    public static Uri getReferrerUri(Intent intent) {
        // The intent must be non-null, and the callers in this class check that first. The typed
        // Uri extra is tried first, then the string form is parsed, and a parse failure is logged
        // and returns null.
        Uri referrer = intent.getParcelableExtra(Intent.EXTRA_REFERRER);
        if (referrer != null) {
            return referrer;
        }
        String referrerName = intent.getStringExtra(Intent.EXTRA_REFERRER_NAME);
        if (referrerName != null) {
            try {
                return Uri.parse(referrerName);
            } catch (android.net.ParseException e) {
                YCrashManager.logHandledException(e);
                return null;
            }
        }
        return null;
    }

    /**
     * The second null check inside the lock stops a thread that waited on the lock from creating
     * another instance.
     */
    public static AppIndexUtils getInstance() {
        if (sAppIndexUtils == null) {
            synchronized (AppIndexUtils.class) {
                if (sAppIndexUtils == null) {
                    sAppIndexUtils = new AppIndexUtils();
                }
            }
        }
        return sAppIndexUtils;
    }

    private static String getAppURI() {
        // The app's own package name comes from the environment context and sits between the
        // android-app scheme and an https path that mirrors the web base.
        return "android-app://"
            + ECSuperEnvironment.getContext().getPackageName() + "/https/m.shop.example/";
    }

    public static String getStoreAppUri(String storeId) {
        // The app prefix is joined before formatting, so storeId "123" gives that prefix followed
        // by "store/123".
        return String.format(getAppURI() + "store/%s", storeId);
    }

    public static String getStoreWebUri(String storeId) {
        return String.format(WEBURL_BASE + "store/%s", storeId);
    }

    public static String getCategoryAppUri(String categoryId) {
        // For example, categoryId "45" gives the prefix followed by "45-category.html".
        return String.format(getAppURI() + "%s-category.html", categoryId);
    }

    public static String getCategoryWebUri(String categoryId) {
        return String.format(WEBURL_BASE + "%s-category.html", categoryId);
    }

    public static String getItemAppUri(String itemId) {
        return String.format(getAppURI() + "item/%s", itemId);
    }

    public static String getItemWebUri(String itemId) {
        return String.format(WEBURL_BASE + "item/%s", itemId);
    }

    public static String getAmountPromoAppUri(String promotionId, String sid) {
        // The positional placeholders take promotionId first and sid second; for example ("p1",
        // "s9") ends in "amountPromo?promotion_id=p1&sid=s9".
        return String.format(
            getAppURI() + "store_admin/view/amountPromo?promotion_id=%1$s&sid=%2$s", promotionId, sid);
    }

    public static String getAmountPromoWebUri(String promotionId, String sid) {
        return String.format(
            WEBURL_BASE + "store_admin/view/amountPromo?promotion_id=%1$s&sid=%2$s", promotionId, sid);
    }

    public static void sendAppindex(String objectName, String objectUrl, String uri) {
        // Any empty argument drops the report silently, with nothing logged.
        if (TextUtils.isEmpty(objectName) || TextUtils.isEmpty(objectUrl) || TextUtils.isEmpty(uri)) {
            return;
        }
        try {
            Action.Builder actionBuilder = (new Action.Builder("ViewAction")
                .setObject(objectName, objectUrl, uri))
                .setActionStatus("http://schema.org/ActiveActionStatus");
            // The built action is passed straight to end, with no start call made in this method.
            FirebaseUserActions.getInstance().end(actionBuilder.build());
        } catch (Throwable t) {
            YCrashManager.logHandledException(t);
        }
    }

    public void stopAppIndex() {
        // Does nothing when no start has yet built an action.
        if (mAction != null && mAction.get() != null) {
            FirebaseUserActions.getInstance().end(mAction.get());
        }
    }

    public void startAppIndex(String objectName, @Nullable String title, String objectUrl, String uri) {
        if (TextUtils.isEmpty(objectName) || TextUtils.isEmpty(objectUrl) || TextUtils.isEmpty(uri)) {
            return;
        }
        try {
            Action.Builder actionBuilder = (new Action.Builder("ViewAction")
                .setObject(objectName, objectUrl, uri))
                .setActionStatus("http://schema.org/ActiveActionStatus");
            if (!TextUtils.isEmpty(title)) {
                // A description is only added when a title is given.
                actionBuilder.put("description", title);
            }
            // A strong reference keeps the started action reachable until it is ended.
            mStartedAction = actionBuilder.build();
            mAction = new WeakReference<>(mStartedAction);
            // Both references are set before start is called, so even if start throws, a later
            // stopAppIndex can still find this action and end it.
            FirebaseUserActions.getInstance().start(mStartedAction);
        } catch (Throwable t) {
            YCrashManager.logHandledException(t);
        }
    }

}
