/*
 * Runs as a foreground service that captures a screenshot and sends its file path back through a
 * ResultReceiver. onCreate posts the ongoing notification first. Each onStartCommand then reads
 * the receiver and a capture Intent from the extras and calls getScreenshotBitmap on that Intent.
 * The path goes back in a Bundle under ScreenCaptureResultReceiver.ARG_FILE_PATH, and the service
 * stops itself after each request.
 */
package com.yahoo.mobile.client.android.ecauction.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.support.v4.os.ResultReceiver
import androidx.core.app.NotificationCompat
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.delegate.getScreenshotBitmap
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

/**
 * Service for capturing screen in background, for fast post feature usage.
 */
class ScreenCaptureService: Service() {
    companion object {
        private val TAG = ScreenCaptureService::class.java.simpleName

        private const val SCREEN_CAPTURE_NOTIFICATION_CHANNEL_ID = "screen_capture_service"

        const val ARG_RESULT_RECEIVER = "arg_result_receiver"
        const val ARG_DATA = "arg_data"
    }

    private fun startForegroundNotification() {
        // Notification channels exist only from Android O. The builder below passes the same
        // channel id on older versions, where it is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create notification channel
            val notificationService = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(SCREEN_CAPTURE_NOTIFICATION_CHANNEL_ID,
                    string(R.string.auc_fast_post_screen_capturing),
                    NotificationManager.IMPORTANCE_LOW)
            channel.setShowBadge(false)
            channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            notificationService.createNotificationChannel(channel)
        }

        val notification = NotificationCompat.Builder(applicationContext, SCREEN_CAPTURE_NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(applicationInfo.icon)
            .setLargeIcon(null)
            .setAutoCancel(false)
            .setContentTitle(string(R.string.auc_app_name))
            .setContentText(string(R.string.auc_fast_post_screen_capturing))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .build()
        startForeground(20, notification)
    }

    override fun onCreate() {
        super.onCreate()
        // Called from onCreate so the foreground notification is up before any capture request is
        // handled.
        startForegroundNotification()
    }

    @SuppressLint("RestrictedApi")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val resultReceiver = intent?.getParcelableExtra<ResultReceiver>(ARG_RESULT_RECEIVER)
        val data = intent?.getParcelableExtra<Intent>(ARG_DATA)
        // Capture needs both extras. If either is missing, the receiver, when present, gets a null
        // Bundle, which ScreenCaptureResultReceiver turns into a null path.
        if (data != null && resultReceiver != null) {
            data.getScreenshotBitmap {
                val bundle = Bundle()
                bundle.putString(ScreenCaptureResultReceiver.ARG_FILE_PATH, it)
                resultReceiver.send(0, bundle)
                // Stopping inside the callback keeps the service running until the path has been
                // sent.
                stopSelf()
            }
        } else {
            resultReceiver?.send(0, null)
            stopSelf()
        }

        // START_NOT_STICKY means the system will not recreate the service with a null intent after
        // the process is killed.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
