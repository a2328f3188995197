package com.yahoo.mobile.client.android.tripledots.tracking

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * Base class for trackers; resets the screen view flag when the lifecycle stops.
 */

internal abstract class Tracker(lifecycle: Lifecycle, protected var screen: TrackScreen? = null) {

    /**
     * Subclasses use this so each screen view is logged only once per visible period.
     */
    protected var screenViewLogged = false

    private val onLifecycleChanged = object: LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop() {
            // Cleared on stop, so the screen view is logged again after the next start.
            screenViewLogged = false
        }
    }

    init {
        lifecycle.addObserver(onLifecycleChanged)
    }
}
