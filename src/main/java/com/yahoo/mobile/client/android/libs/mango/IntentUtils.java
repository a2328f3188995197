package com.yahoo.mobile.client.android.libs.mango;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Utils to create some common Intents.
 */
public class IntentUtils {
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    private static final String LINE_PACKAGE = "jp.naver.line.android";

    private static final String WHATSAPP_PACKAGE = "com.whatsapp";

    private static final String TUMBLR_PACKAGE = "com.tumblr";

    /**
     * Create a new mail intent.
     *
     * @param subject subject of the mail
     * @param text body text of the mail
     */
    public static Intent createMailIntent(@Nullable String subject, @Nullable String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The mail MIME type keeps the chooser to apps that handle mail messages. A null subject
        // or text is stored as a null extra.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);

        return intent;
    }

    /**
     * create a new send intent for the given package
     *
     * @param packageName package to send the intent for
     * @param text text to share
     */
    private static Intent createShareIntent(@NonNull String packageName, @Nullable String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setTypeAndNormalize("text/plain");
        // Binding the intent to one package makes isAppInstalled report whether that specific app
        // accepts a plain-text share.
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_TEXT, text);

        return intent;
    }

    /**
     * Verify if an app is installed by querying the activities that can handle the intent.
     */
    private static boolean isAppInstalled(@Nullable Context context, @NonNull Intent intent) {
        // A null context counts as "not installed", so shareText only reaches startActivity with a
        // non-null context.
        if (context == null) {
            return false;
        }

        PackageManager packageManager = context.getPackageManager();

        try {
            // MATCH_DEFAULT_ONLY keeps to activities that startActivity could launch for this
            // intent. Any failure while querying also counts as not installed.
            List<ResolveInfo> result = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return !result.isEmpty();
        } catch (Throwable ignore) {
            return false;
        }
    }

    /**
     * Generic tool to share a peace of text.
     * @param context context to send the intent to
     * @param packageName package to send the intent for
     * @param text text body for the intent
     * @return true if the target app is installed
     */
    private static boolean shareText(@Nullable Context context, @NonNull String packageName, @Nullable String text) {
        Intent intent = createShareIntent(packageName, text);

        if (isAppInstalled(context, intent)) {
            // With null or empty text nothing is started, yet true is still returned. The result
            // means "app installed", not "text shared".
            if (!TextUtils.isEmpty(text)) {
                //noinspection ConstantConditions
                context.startActivity(Intent.createChooser(intent, "請選擇要用來分享的應用") );
            }

            return true;
        } else {
            return false;
        }

    }

    /**
     * Share a text to Facebook.
     * @param context context to start the share activity
     * @param text string to be shared
     * @return true if Facebook app exists
     */
    public static boolean shareToFacebook(@Nullable Context context, @Nullable String text) {
        return shareText(context, FACEBOOK_PACKAGE, text);
    }

    /**
     * Share a text to Line.
     * @param context context to start the share activity
     * @param text string to be shared
     * @return true if line app exists
     */
    public static boolean shareToLine(@Nullable Context context, @Nullable String text) {
        return shareText(context, LINE_PACKAGE, text);
    }

    /**
     * Share a text to WhatsApp.
     * @param context context to start the share activity
     * @param text string to be shared
     * @return true if WhatsApp app exists
     */
    public static boolean shareToWhatsApp(@Nullable Context context, @Nullable String text) {
        return shareText(context, WHATSAPP_PACKAGE, text);
    }

    /**
     * Share a text to Tumblr.
     * @param context context to start the share activity
     * @param text string to be shared
     * @return true if Tumblr app exists
     */
    public static boolean shareToTumblr(@Nullable Context context, @Nullable String text) {
        return shareText(context, TUMBLR_PACKAGE, text);
    }
}
