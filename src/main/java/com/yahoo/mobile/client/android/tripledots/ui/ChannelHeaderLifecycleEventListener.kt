/*
 * Wraps a ChannelHeader.EventListener so that each callback is forwarded only if the lifecycle is
 * STARTED or RESUMED at the moment the event arrives, and only while the weakly held target still
 * exists. Dropped events are neither queued nor replayed.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import androidx.lifecycle.Lifecycle
import com.yahoo.mobile.client.android.tripledots.ui.channelheader.ChannelHeader
import java.lang.ref.WeakReference

/**
 * A proxy listener that discards events while the [Lifecycle] state is below [Lifecycle.State.STARTED],
 * and forwards events to the provided [listener] otherwise
 */
class ChannelHeaderLifecycleEventListener(
    private val lifecycle: Lifecycle,
    private val listenerRef: WeakReference<ChannelHeader.EventListener>
) : ChannelHeader.EventListener {
    /**
     * Read fresh on each event; once the target has been garbage collected, this is null and every
     * event is silently dropped.
     */
    private val listener: ChannelHeader.EventListener?
        get() = listenerRef.get()

    override fun onChannelHeaderInterceptTouchEvent() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            listener?.onChannelHeaderInterceptTouchEvent()
        }
    }

    override fun onMinimizeClicked() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            listener?.onMinimizeClicked()
        }
    }

    override fun onShowMoreMenuClicked() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            listener?.onShowMoreMenuClicked()
        }
    }

    override fun onTimerStopped() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            listener?.onTimerStopped()
        }
    }

    override fun onTimerUpdate(remainingSeconds: Long) {
        // A tick missed while below STARTED is not resent, so the target next sees whatever
        // remainingSeconds value arrives after the lifecycle reaches STARTED again.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            listener?.onTimerUpdate(remainingSeconds)
        }
    }

    override fun onTitleClicked() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            listener?.onTitleClicked()
        }
    }
}
