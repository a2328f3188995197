/*
 * Decides whether playback audio may keep playing in the background from a stored preference, the
 * bound player's mute state, screen interactivity and the current network. onAttachedToWindow
 * registers a connectivity receiver and takes a first snapshot of the network and power services.
 * The receiver refreshes the network fields on each change, and onDetachedFromWindow unregisters
 * it and drops those references.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.PowerManager
import android.util.Log
import androidx.core.content.ContextCompat
import com.dratemex.mobile.client.android.player.VDMSPlayer

/**
 * This class allows to reflect the users background
 * audio preferences too.
 */

class BackgroundAudioPreferenceManager(private val context: Context) {

    /**
     * Null until updateBackgroundAudioPreference is called; while it is null, background audio is
     * reported as disabled.
     */
    private var preference: BackgroundAudioPreference? = null
    private var connectivityMonitor: ConnectivityMonitor? = null
    private var connectivityManager: ConnectivityManager? = null
    /**
     * This network snapshot is read by the WIFI_ONLY rule and written on attach and by
     * ConnectivityMonitor.
     */
    private var currentNetworkInfo: NetworkInfo? = null
    private var isMeteredNetwork: Boolean = false
    private var powerManager: PowerManager? = null
    private var player: VDMSPlayer? = null

    init {
        Log.v(TAG, "init, Setup connectivity manager + power manager")
    }

    fun bind(vdmsPlayer: VDMSPlayer?) {
        player = vdmsPlayer
    }

    /**
     * For example, with WIFI_ONLY set, a connected unmetered Wi-Fi network and an unmuted player,
     * this returns true with the screen off and false with it on. Before attach, null network info
     * makes WIFI_ONLY false.
     */
    fun isBackgroundAudioEnabled(): Boolean {
        val isMuted = player?.isMuted == true
        val isInteractive = powerManager?.isInteractive == true
        val enableBackgroundAudio = preference?.let {
            when (it) {
                BackgroundAudioPreference.ALWAYS -> {
                    true
                }
                BackgroundAudioPreference.WIFI_ONLY -> {
                    currentNetworkInfo?.isConnected == true && currentNetworkInfo?.type == ConnectivityManager.TYPE_WIFI && !isMeteredNetwork
                }
                BackgroundAudioPreference.NEVER -> false
            }
        } ?: false
        Log.v(TAG, "preference = $preference, isMuted = $isMuted, isInteractive = $isInteractive, enableBackgroundAudio = $enableBackgroundAudio")
        // Background audio needs all three conditions: not muted, allowed by the preference, and
        // the device not interactive.
        return !isMuted && enableBackgroundAudio && !isInteractive
    }

    fun onAttachedToWindow() {
        Log.v(TAG, "onAttachedToWindow, Setup connectivity manager + power manager")
        // Register the connectivity monitor when we attach and UnRegister on detach
        connectivityMonitor = ConnectivityMonitor(this)
        // The receiver keeps a reference to this manager until onDetachedFromWindow unregisters
        // it.
        context.registerReceiver(connectivityMonitor, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager::class.java)
        currentNetworkInfo = connectivityManager?.activeNetworkInfo
        isMeteredNetwork = connectivityManager?.isActiveNetworkMetered == true

        powerManager = ContextCompat.getSystemService(context, PowerManager::class.java)
    }

    fun onDetachedFromWindow() {
        Log.v(TAG, "onDetachedFromWindow, Clean up connectivity manager + power manager")
        // unregisterReceiver throws if the receiver is not registered, for example when detach
        // runs without an attach. The error is logged rather than rethrown.
        try {
            context.unregisterReceiver(connectivityMonitor)
        } catch (ex: Exception) {
            Log.e(TAG, "onViewDetachedFromWindow: ", ex)
        } finally {
            connectivityMonitor = null
            connectivityManager = null
            currentNetworkInfo = null
            powerManager = null
        }
    }

    fun updateBackgroundAudioPreference(backgroundAudioPreference: BackgroundAudioPreference) {
        Log.v(TAG, "updateBackgroundAudioPreference$backgroundAudioPreference")
        preference = backgroundAudioPreference
    }

    /**
     * Refreshes [currentNetworkInfo] &
     * [isMeteredNetwork] whenever network changes
     */
    private class ConnectivityMonitor(private val manager: BackgroundAudioPreferenceManager) : BroadcastReceiver() {
        /**
         * Reads through the manager's connectivityManager. If that is null, the network info
         * becomes null and the network counts as unmetered.
         */
        override fun onReceive(context: Context, intent: Intent) {
            manager.currentNetworkInfo = manager.connectivityManager?.activeNetworkInfo
            manager.isMeteredNetwork = manager.connectivityManager?.isActiveNetworkMetered == true
        }
    }

    companion object {
        const val TAG = "BackgroundAudio"
    }

}
