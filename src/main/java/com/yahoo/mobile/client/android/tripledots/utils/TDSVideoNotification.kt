/*
 * Builds an Android notification from settings kept in a chained builder. Before building, on
 * Android O and later, it registers a low-importance channel. Each setter stores one value and
 * returns the same builder. build() reads the fields only when it is called, so every setter must
 * run before it. Fields that are never set keep their defaults, some of which come from string
 * resources.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Build

import androidx.core.app.NotificationCompat

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R

object TDSVideoNotification {
  /**
   * Builder of a [Notification].
   */
  class Builder(private val context: Context) {
    /**
     * The same id goes to both the channel and the NotificationCompat builder, so the notification
     * is posted to the channel created in build().
     */
    private var channelId: String = "tds_video_upload_service"
        set(value) {
          field = value
        }

    private var channelName: String =
        string(R.string.tds_notification_text_video_upload_service)
        set(value) {
          field = value
        }

    private var contentTitle: String = string(R.string.app_name)
        set(value) {
          field = value
        }

    private var contentText: String =
        string(R.string.tds_notification_text_video_upload_service)
        set(value) {
          field = value
        }

    private var priority: Int = NotificationCompat.PRIORITY_DEFAULT
        set(value) {
          field = value
        }

    private var smallIcon: Int = 0
        set(value) {
          field = value
        }

    private var largeIcon: Bitmap? = null
        set(value) {
          field = value
        }

    /**
     * Build notification.
     */
    fun build(): Notification {
      // Set up channel since Android O
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // build() registers the channel every time it runs. Registering an existing id again does
        // not reset the importance the user chose for that channel.
        with(context.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager) {
          val channel: NotificationChannel = NotificationChannel(
              channelId,
              channelName,
              NotificationManager.IMPORTANCE_LOW,
          )
          channel.setShowBadge(false)
          // On a secure lock screen, the notification's content stays hidden.
          channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
          createNotificationChannel(channel)
        }
      }

      return with(NotificationCompat.Builder(context.applicationContext, channelId)) {
        this.setSmallIcon(smallIcon)
        this.setLargeIcon(largeIcon)
        // Tapping the notification does not dismiss it.
        this.setAutoCancel(false)
        this.setContentTitle(contentTitle)
        this.setContentText(contentText)
        // Priority only takes effect below Android O. From O onward, the channel's IMPORTANCE_LOW
        // decides how the notification is shown.
        this.setPriority(priority)
        build()
      }
    }

    fun setChannelId(channelId: String): Builder {
      this.channelId = channelId
      return this
    }

    fun setChannelName(channelName: String): Builder {
      this.channelName = channelName
      return this
    }

    fun setContentText(contentText: String): Builder {
      this.contentText = contentText
      return this
    }

    fun setContentTitle(contentTitle: String): Builder {
      this.contentTitle = contentTitle
      return this
    }

    fun setLargeIcon(largeIcon: Bitmap?): Builder {
      this.largeIcon = largeIcon
      return this
    }

    fun setPriority(priority: Int): Builder {
      this.priority = priority
      return this
    }

    fun setSmallIcon(smallIcon: Int): Builder {
      this.smallIcon = smallIcon
      return this
    }
  }
}
