/*
 * Builds and wraps a PlayerNotificationManager that posts the now-playing notification on a fixed
 * channel and ID, bound to a media session token. The inner adapter takes the title, text and
 * poster bitmap from the current player's media item metadata, loads the poster through
 * DefaultImageLoader and caches it by URL. Callers set the small icon and then show, invalidate or
 * hide the notification, and each of these calls is forwarded to the manager that the init block
 * builds.
 */
package com.dratemex.mobile.client.android.player.ui.notification

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.support.v4.media.session.MediaSessionCompat

import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.DefaultImageLoader
import com.dratemex.mobile.client.android.player.ui.ImageLoader
import com.dratemex.mobile.client.android.player.ui.R

internal class NotificationHandler(
    private val mediaSession: MediaSessionCompat,
    context: Context,
    notificationListener: PlayerNotificationManager.NotificationListener
) {
    /**
     * Assigned only in the init block, which runs during construction, so the delegating members
     * below can always use it.
     */
    private val notificationManager: PlayerNotificationManager

    /**
     * Stored on the manager rather than here, so reads and writes go straight to it.
     */
    var notificationIcon: Int
        get() = notificationManager.smallIcon
        set(value) {
            notificationManager.smallIcon = value
        }

    /**
     * Keeps the last poster URL and its bitmap so that repeat calls for the same item reuse the
     * image instead of loading it again.
     */
    private inner class DescriptionAdapter(private val imageLoader: ImageLoader) : PlayerNotificationManager.MediaDescriptionAdapter {
        private var posterUrl: String? = null
        private var largeIcon: Bitmap? = null

        private fun setLargeIcon(bitmap: Bitmap?) {
            largeIcon = bitmap
        }

        override fun getCurrentContentText(player: VDMSPlayer?) = player?.currentMediaItem?.metaData?.description

        override fun getCurrentContentTitle(player: VDMSPlayer?) = player?.currentMediaItem?.metaData?.title

        /**
         * Returns the cached bitmap only when the poster URL is unchanged and a bitmap is cached.
         * Otherwise it records the new URL, clears the cache, starts a load that delivers its
         * result through callback, and returns null. For example, a second call with the same URL
         * after a finished load returns that bitmap at once, but a new URL, or an earlier failed
         * load, returns null and starts a fresh load.
         */
        override fun getCurrentLargeIcon(player: VDMSPlayer?, callback: PlayerNotificationManager.BitmapCallback?): Bitmap? {
            val newPosterUrl = player?.currentMediaItem?.metaData?.posterUrl
            if (newPosterUrl == posterUrl && largeIcon != null) {
                return largeIcon
            }

            posterUrl = newPosterUrl
            // Cleared before loading so the poster of the previous item is not returned for the
            // new one.
            largeIcon = null

            if (newPosterUrl != null) {
                imageLoader.loadBitmap(
                    newPosterUrl,
                    object : ImageLoader.Callback {
                        // A failure leaves the cache empty, so the next call with the same URL
                        // tries again.
                        override fun onLoadFailed(e: Exception?) {
                            setLargeIcon(null)
                        }

                        override fun onLoadingComplete(url: String?, bitmap: Bitmap?) {
                            setLargeIcon(bitmap)
                            if (bitmap != null) callback?.onBitmap(bitmap)
                        }
                    }
                )
            }

            // This is non-null only if the loader completed before loadBitmap returned, because
            // the loader callback is the only place that sets it.
            if (largeIcon != null) callback?.onBitmap(largeIcon!!)
            return null
        }

        override fun createCurrentContentIntent(player: VDMSPlayer?): PendingIntent? = null
    }

    fun invalidate() = notificationManager.invalidate()

    fun showNotification(vdmsPlayer: VDMSPlayer?) = notificationManager.showNotification(vdmsPlayer)

    fun hideNotification() = notificationManager.hideNotification()

    companion object {
        const val NOW_PLAYING_CHANNEL_ID = "com.dratemex.mobile.client.android.player.ui.NOW_PLAYING"
        const val NOW_PLAYING_NOTIFICATION_ID = 45876
    }

    init {
        val mediaDescriptionAdapter = DescriptionAdapter(DefaultImageLoader(context))

        // Passes the channel ID, the channel name and description string resources, and the
        // notification ID, then attaches the media session's token so the notification is tied to
        // that session.
        notificationManager = PlayerNotificationManager.createWithNotificationChannel(
            context,
            NOW_PLAYING_CHANNEL_ID,
            R.string.vdms_notification_channel,
            R.string.vdms_notification_channel_description,
            NOW_PLAYING_NOTIFICATION_ID,
            mediaDescriptionAdapter,
            notificationListener
        ).apply {
            setMediaSessionToken(mediaSession.sessionToken)
        }
    }
}
