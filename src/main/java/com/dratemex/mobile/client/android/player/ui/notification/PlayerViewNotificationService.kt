/*
 * An Android service that keeps a media notification for the chosen player and runs in the
 * foreground while that notification is ongoing. Commands arrive as broadcasts filtered by action
 * string, and the inner receiver turns them into starting the service, showing, pausing or
 * removing the notification, or shutting down. onCreate must run first because it builds the media
 * session, registers the receiver and creates the NotificationHandler that the other methods use.
 * Players are ended through PlayerRepository when the notification is removed, the service is
 * stopped or the task is removed.
 */
package com.dratemex.mobile.client.android.player.ui.notification

import android.app.Notification
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log

import androidx.core.content.ContextCompat

import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.PlayerRepository

class PlayerViewNotificationService : Service() {
    private lateinit var mediaSession: MediaSessionCompat
    /**
     * Prevents startForeground from being called again. stopNotification resets it, so a later
     * ongoing post promotes the service again.
     */
    private var isForeground = false
    /**
     * Looked up in PlayerRepository on each use, and replaced by show-notification broadcasts and
     * by start commands.
     */
    private var currentPlayerId: String? = ""

    private lateinit var notificationHandler: NotificationHandler

    private val notificationActionReceiver = NotificationActionBroadcastReceiver()
    /**
     * Uses the same action strings that NotificationServiceAction writes, so broadcasts with any
     * other action are not delivered to the receiver.
     */
    private val intentFilter = IntentFilter().apply {
        addAction("REMOVE_NOTIFICATION")
        addAction("PAUSE_NOTIFICATION")
        addAction("SHOW_NOTIFICATION")
        addAction("START_SERVICE")
        addAction("STOP_SERVICE")
    }

    private inner class NotificationActionBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "START_SERVICE" -> {
                    // Restricting the intent to this app's package makes it explicit before it
                    // goes to startService, which hands its extras to onStartCommand.
                    intent.setPackage(packageName)

                    startService(intent)
                }
                "REMOVE_NOTIFICATION" -> {
                    // Removing the notification also ends every player, while pausing only leaves
                    // the foreground and keeps the media session inactive.
                    stopNotification(true)
                    destroyAllPlayers()
                }
                "PAUSE_NOTIFICATION" -> stopNotification(false)
                "STOP_SERVICE" -> {
                    stopNotification(true)
                    destroyAllPlayers()
                    stopSelf()
                }
                "SHOW_NOTIFICATION" -> handleShowNotification(intent)
            }
        }
    }

    private inner class PlayerNotificationListener : PlayerNotificationManager.NotificationListener {
        override fun onNotificationPosted(notificationId: Int, notification: Notification?, ongoing: Boolean) {
            // Only ongoing notifications promote the service, and the flag stops repeated posts
            // from entering the foreground again.
            if (ongoing && !isForeground) {
                startForegroundNotification(notification, notificationId)
            }
        }

        override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
            stopNotification(true)
        }
    }

    private val notificationListener = PlayerNotificationListener()

    override fun onBind(intent: Intent?): IBinder? = null

    private fun destroyAllPlayers() {
        PlayerRepository.INSTANCE.destroyAllPlayers()
    }

    private fun startPlayerNotification() {
        getCurrentPlayer()?.let { vdmsPlayer ->
            Log.d(TAG, "creating notification with player: ${vdmsPlayer.playerId}")
            // Reactivated here because stopNotification deactivates the session.
            mediaSession.isActive = true

            vdmsPlayer.connectToMediaSession(mediaSession)
        }
    }

    private fun getCurrentPlayer(): VDMSPlayer? {
        return PlayerRepository.INSTANCE.getPlayerById(currentPlayerId)
    }

    /**
     * The bundle's player ID replaces currentPlayerId before the lookup, so the icon, the
     * notification and the session connection all use the newly named player. If no player has
     * that ID, showNotification gets null and no session connection is made.
     */
    private fun handleShowNotification(intent: Intent) {
        val notificationBundle = intent.getBundleExtra("NOTIFICATION_BUNDLE")

        currentPlayerId = notificationBundle.getString("CURRENT_PLAYER")
        val notificationIconId = notificationBundle.getInt("NOTIFICATION_ICON")

        notificationHandler.notificationIcon = notificationIconId
        notificationHandler.showNotification(getCurrentPlayer())
        startPlayerNotification()
    }

    private fun startForegroundNotification(notification: Notification?, notificationId: Int) {
        if (!isForeground) {
            // Starts the service through startForegroundService and then calls startForeground
            // right away, which the platform requires of a service started that way.
            ContextCompat.startForegroundService(
                applicationContext,
                Intent(applicationContext, PlayerViewNotificationService::class.java)
            )

            startForeground(notificationId, notification)

            isForeground = true
        }
    }

    private fun stopNotification(removeNotification: Boolean) {
        mediaSession.isActive = false
        // When removeNotification is false the notification stays visible while the service leaves
        // the foreground. When it is true, the notification is also hidden through the handler.
        stopForeground(removeNotification)
        if (removeNotification) {
            notificationHandler.hideNotification()
        }

        isForeground = false
    }

    override fun onCreate() {
        super.onCreate()

        mediaSession = MediaSessionCompat(this, TAG).apply {
            isActive = true
        }

        // Not exported, so other apps cannot send these actions to the receiver (a flag from Android 13).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(notificationActionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(notificationActionReceiver, intentFilter)
        }

        // Created last because its constructor reads the token of the session built above.
        notificationHandler = NotificationHandler(mediaSession, this, notificationListener)
    }

    override fun onDestroy() {
        mediaSession.isActive = false
        mediaSession.release()

        unregisterReceiver(notificationActionReceiver)

        stopSelf()

        super.onDestroy()
    }

    /**
     * Every non-null start intent, including the one forwarded from START_SERVICE, replaces
     * currentPlayerId, and a missing extra sets it to null. START_STICKY asks the system to
     * recreate the service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            currentPlayerId = it.getStringExtra("CURRENT_PLAYER")
        } ?: return START_STICKY

        return START_STICKY
    }

    /**
     * Removing the app's task ends all players held in PlayerRepository.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)

        destroyAllPlayers()
    }

    companion object {
        const val TAG = "PlayerNotifService"
    }
}
