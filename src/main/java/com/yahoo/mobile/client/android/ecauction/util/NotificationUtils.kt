/*
 * Describes the app's notification channels, lists integer notification ids, and offers helpers to
 * cancel posted notifications, check whether notifications are enabled, and open the system
 * settings pages. The enabled check combines the app-wide switch with, on API 26+, the state of
 * the PERSONAL channel alone. The settings helpers do not start activities themselves. They wrap
 * the resolved settings intent in a local broadcast, so an in-process receiver registered for that
 * action has to start it. Extension functions turn key/flag pairs into NotificationPreference
 * objects for mail or push.
 */
package com.yahoo.mobile.client.android.ecauction.util

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.NotificationPreference
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import java.util.Locale
import kotlin.annotation.AnnotationRetention

object NotificationUtils {

    /**
     * Each constant has a channel id built from its suffix and a display name resource. Importance
     * defaults to high and badges are off unless the constant sets them. No constant overrides
     * isDeprecated, so it stays false for all six.
     */
    @TargetApi(26)
    enum class NotificationChannelType(idSuffix: String, @StringRes private val nameResId: Int, private val showBadge: Boolean = false, private val importance: Int = NotificationManager.IMPORTANCE_HIGH, private val isDeprecated: Boolean = false) {
        PERSONAL("100_personal", R.string.auc_notification_channel_title_personal, true),
        PRICE_CUT("200_price_cut", R.string.auc_notification_channel_title_price_cut),
        LIVE("300_live", R.string.auc_notification_channel_title_live),
        PROMOTION("400_promotion", R.string.auc_notification_channel_title_promotion),
        CHAT_SERVICE("500_chat_service", R.string.auc_notification_channel_title_chat_service),
        LIVE_MEDIA_BROWSER_SERVICE("301_live_media_service", R.string.auc_notification_channel_live_media_browser_service);

        /**
         * Locale.US keeps the id the same whatever the device locale is, e.g. PERSONAL gives
         * "notification_channel_id_100_personal".
         */
        val id: String = String.format(Locale.US, "notification_channel_id_%s", idSuffix)

        fun getNotificationChannel(context: Context): NotificationChannel {
            // Builds a new channel object on every call without registering it. A nameResId of 0
            // gives an empty name instead of a resource lookup.
            val notificationChannel = NotificationChannel(id, if (nameResId == 0) "" else context.getString(nameResId), importance)
            notificationChannel.setShowBadge(showBadge)
            return notificationChannel
        }

        fun isDeprecated(): Boolean {
            return isDeprecated
        }
    }

    /**
     * SOURCE retention means the annotation exists only at compile time to mark ints as
     * notification ids. The constants below are distinct values, not a contiguous range.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class NotificationId {
        companion object {
            const val UNSPECIFIED = 0

            const val QNA = 1

            const val ORDER = 2

            const val CMS = 5

            const val TARGET_PROMOTION = 4

            const val RATING = 6

            const val BIDDING = 7

            const val LIKED_LISTING = 9

            const val BROWSED_LISTING = 10

            const val LIVE_BEGIN = 11

            const val INTERESTED_LIVE_ROOM = 12

            const val CHAT = 13

            const val RAFFLE = 14

            const val CHAT_SERVICE = 15

            const val AD_EXPIRE = 16

            const val BROADCAST_MESSAGE = 17

            const val PROMOTION_REMINDER = 18

            const val NEW_FANS = 19

            const val SCREEN_SHOT = 20

            const val SOMEONE_LIKES_YOUR_ITEM = 21

            const val SOCIAL_PACKAGE = 22

            const val SELLER_AD_TRACE_WEEKLY_REPORT = 23

            const val UN_LOGIN = 24

            const val COMMON = 99
        }
    }

    /**
     * Cancels all sent notifications
     */
    @JvmStatic
    fun clearAllSentNotifications() {
        // If the service is missing or is not a NotificationManager, nothing is cancelled.
        // cancelAll removes only this app's posted notifications.
        ECSuperEnvironment.getContext().getSystemService(Context.NOTIFICATION_SERVICE)?.let {
            (it as? NotificationManager)?.let {
                it.cancelAll()
            }
        }
    }

    @RequiresApi(26)
    private fun isChannelEnabled(context: Context): Boolean {
        context.getSystemService(Context.NOTIFICATION_SERVICE)?.let {
            (it as? NotificationManager)?.let {

                // Only the PERSONAL channel decides the result, and any importance above
                // IMPORTANCE_NONE counts as enabled.
                return it.getNotificationChannel(
                    NotificationChannelType.PERSONAL.id
                ).importance > NotificationManager.IMPORTANCE_NONE
            }
        }

        // Reached only when the notification service is unavailable.
        return false
    }

    fun isAppSystemNotificationEnabled(context: Context): Boolean {
        // 1. Check whether app notifications are disabled from the app settings
        val enabledNotificationManager = NotificationManagerCompat.from(context).areNotificationsEnabled()

        // 2. Check whether individual notification channel is disabled from the app settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && enabledNotificationManager) {
            // With app notifications on and the PERSONAL channel set to none, this returns false.
            return if (isChannelEnabled(context)) {
                true
            } else {
                false
            }
        }

        // Below API 26, or when app notifications are off, the app-wide switch alone is the
        // answer.
        return enabledNotificationManager
    }

    @RequiresApi(26)
    fun launchAppNotificationChannelSettingsPage(context: Context) {

        // FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-Activity context. The channel
        // extra opens the PERSONAL channel's page.
        Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .putExtra(Settings.EXTRA_CHANNEL_ID, NotificationChannelType.PERSONAL.id)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .let { intent ->
                if (intent.resolveActivity(context.packageManager) != null) {

                    // Sends the settings intent as an extra on a local broadcast. It only takes
                    // effect if a receiver for this action is registered in the same process.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("ECAuctionApplication.START_ACTIVITY").apply {
                        putExtra("ECAuctionApplication.EXTRA_ACTIVITY_INTENT", intent) // Start activity to open the settings page
                    })
                }
            }
    }

    fun launchAppSystemSettingsPage(context: Context) {

        Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // A "package:" URI with this app's package name selects this app's details page.
            val uri = Uri.fromParts("package", context.packageName, null)
            data = uri
        }.let { intent ->
            if (intent.resolveActivity(context.packageManager) != null) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("ECAuctionApplication.START_ACTIVITY").apply {
                    putExtra("ECAuctionApplication.EXTRA_ACTIVITY_INTENT", intent) // Start activity to open the settings page
                })
            }
        }
    }

    fun Pair<String, Boolean>.toMailNotificationPreference(): NotificationPreference {
        // For mail, the flag goes in the second constructor argument and the first is null. The
        // key is taken from the pair's first value.
        return NotificationPreference(null, this.second).apply {
            key = first
        }
    }

    fun Pair<String, Boolean>.toPushNotificationPreference(): NotificationPreference {
        // For push, the flag is the only constructor argument.
        return NotificationPreference(this.second).apply {
            key = first
        }
    }

}
