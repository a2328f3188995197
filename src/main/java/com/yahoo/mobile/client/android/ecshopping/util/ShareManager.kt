/*
 * Starts Android share and feedback-email activities through Intents. The targeted shares first
 * check, by querying plain-text ACTION_SEND handlers, that the target app is present. They then
 * send straight to that package, while the other paths go through a system chooser. Each
 * startActivity call catches ActivityNotFoundException and reports it through YCrashManager
 * instead of letting it propagate.
 */
package com.yahoo.mobile.client.android.ecshopping.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import java.util.Locale

object ShareManager {

    const val PACKAGE_NAME_FACEBOOK = "com.facebook.katana"
    const val PACKAGE_NAME_LINE = "jp.naver.line.android"

    const val PACKAGE_NAME_SUPER_APP = "com.yahoo.mobile.client.android.superapp"

    const val FEEDBACK_EMAIL = "feedback@shopping.example"

    /**
     * Lists every activity that can receive a plain-text ACTION_SEND. Returns true if any one's
     * lowercased package name starts with packageName, or its lowercased activity name contains
     * it. packageName itself is not lowercased, so it only matches when given in lower case, as
     * the constants above are.
     */
    private fun isAppExists(context: Context, packageName: String): Boolean {
        val intent = Intent(Intent.ACTION_SEND).apply { type = "text/plain" }
        val resolveInfoList = context.packageManager.queryIntentActivities(intent, 0)
        val locale = Locale.getDefault()
        return resolveInfoList.any {
            val lowerCasePackageName = it.activityInfo.packageName.lowercase(locale)
            if (lowerCasePackageName.startsWith(packageName)) {
                true // The activity belongs to the target package
            } else {
                // Otherwise check whether the activity name contains the target package name
                val lowerCaseActivityName = it.activityInfo.name.lowercase(locale)
                lowerCaseActivityName.contains(packageName)
            }
        }
    }

    private fun isFacebookExists(context: Context) = isAppExists(context, PACKAGE_NAME_FACEBOOK)

    private fun isLineExists(context: Context): Boolean {
        return isAppExists(context, PACKAGE_NAME_LINE)
    }

    @JvmStatic
    fun sendFeedbackEmail(context: Context) {
        val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", FEEDBACK_EMAIL, null))
        // This replaces the mailto URI built above with a bare "mailto:", so the recipient reaches
        // the mail app only through EXTRA_EMAIL. ACTION_SENDTO with a mailto scheme keeps the
        // chooser to email handlers.
        emailIntent.data = Uri.parse("mailto:")
        val emailArray = arrayOf(FEEDBACK_EMAIL)
        emailIntent.putExtra(Intent.EXTRA_EMAIL, emailArray)
        emailIntent.putExtra(
            Intent.EXTRA_SUBJECT,
            context.getString(R.string.shp_send_feedback_subject, "5.3.2")
        )
        emailIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.shp_send_feedback_content))

        try {
            context.startActivity(
                Intent.createChooser(
                    emailIntent,
                    context.getString(R.string.shp_send_feedback)
                )
            )
        } catch (exception: ActivityNotFoundException) {
            YCrashManager.logHandledException(exception)
        }
    }

    @JvmStatic
    fun shareThisApp(context: Context) {
        val sendIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(
                Intent.EXTRA_SUBJECT,
                context.getString(R.string.shp_share_app_subject)
            )
            // trimMargin strips the indentation up to each '|'. The text becomes the share
            // content, an empty line, then the store link.
            putExtra(
                Intent.EXTRA_TEXT,
                """${context.getString(R.string.shp_share_app_content)}
                    |
                    |https://play.google.com/store/apps/details?id=com.yahoo.mobile.client.android.ecshopping&hl=zh_TW
                """.trimMargin()
            )
        }
        try {
            context.startActivity(
                Intent.createChooser(
                    sendIntent,
                    context.getString(R.string.shp_share_intent_label)
                )
            )
        } catch (exception: ActivityNotFoundException) {
            YCrashManager.logHandledException(exception)
        }
    }

    @JvmStatic
    fun shareToFacebook(context: Context, url: String) {
        // Returns silently when no matching handler is found, so the caller gets no sign that
        // nothing was shared.
        if (!isFacebookExists(context)) {
            return
        }
        val facebookIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            // setPackage sends the Intent straight to that app, so no chooser appears.
            setPackage(PACKAGE_NAME_FACEBOOK)
            putExtra(Intent.EXTRA_TEXT, url)
        }
        try {
            context.startActivity(facebookIntent)
        } catch (exception: ActivityNotFoundException) {
            YCrashManager.logHandledException(exception)
        }
    }

    @JvmStatic
    fun shareToGeneric(context: Context, caption: String) {
        val shareIntent = Intent().apply {
            type = "text/plain"
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, caption)
        }
        try {
            // The chooser is titled with the app name string; any app that takes plain text can be
            // picked.
            context.startActivity(
                Intent.createChooser(
                    shareIntent,
                    context.getString(R.string.shp_app_name)
                )
            )
        } catch (exception: ActivityNotFoundException) {
            YCrashManager.logHandledException(exception)
        }
    }

    @JvmStatic
    fun shareToLine(context: Context, url: String) {
        // Same flow as shareToFacebook, aimed at PACKAGE_NAME_LINE: it returns silently if no
        // handler matches.
        if (!isLineExists(context)) {
            return
        }
        val lineIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            setPackage(PACKAGE_NAME_LINE)
            putExtra(Intent.EXTRA_TEXT, url)
        }
        try {
            context.startActivity(lineIntent)
        } catch (exception: ActivityNotFoundException) {
            YCrashManager.logHandledException(exception)
        }
    }
}
