package com.yahoo.mobile.client.android.mbox.util

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * A class to synthesize an Intent message of local broadcast.
 *
 * [ShowRedDot] is broadcast to show the red dot of the tab at the given position.
 * [NewMessage] is broadcast when a new message is received.
 */
sealed class BroadcastEvent(private val intent: Intent) {
    /**
     * The "position" extra key must match what receivers read.
     */
    class ShowRedDot(val position: Int) :
        BroadcastEvent(Intent("mbox_event_show_reddot").putExtra("position", position))

    /**
     * Carries no extras, only the action.
     */
    class NewMessage : BroadcastEvent(Intent("mbox_event_new_message"))

    /**
     * Only receivers registered with LocalBroadcastManager in this process get it.
     */
    fun send(context: Context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
