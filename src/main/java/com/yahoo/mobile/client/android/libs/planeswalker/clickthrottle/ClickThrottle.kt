package com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle

import android.view.View

/**
 * You can get the instance of ClickThrottle through {@link View.getThrottle}. When you set a click listener into the view, it'd be better if
 * you use {@code view.throttle.setOnClickListener()} instead of {@code view.setOnClickListener()}.
 */
class ClickThrottle(private val view: View) {
    /**
     * Posted to the view's handler to re-enable clicks once the off interval ends.
     */
    private val delayTurnOn = object: Runnable {
        override fun run() {
            turnOn()
        }
    }

    private var enabled = true

    /** how long should the click listener be turned off once a click event is received. default value 500ms */
    var turnOffInterval: Long = 500


    /**
     * turn off the click listener and no event will occurs.
     */
    fun turnOff() {
        enabled = false
    }

    /**
     * turn on the click listener and events can be delivered to the listener.
     */
    fun turnOn() {
        // Cancels any pending delayed turn-on so it cannot fire later.
        removePendingCallbacks()

        enabled = true
    }

    fun turnOnLater(delay: Long) {
        // Only the latest delay counts, because an earlier pending turn-on is dropped first.
        removePendingCallbacks()

        view.handler.postDelayed(delayTurnOn, delay)
    }

    private fun removePendingCallbacks() {
        view.handler?.let {
            it.removeCallbacks(delayTurnOn)
        }
    }

    val isTurnOn: Boolean get() = enabled

    /**
     * Replaces the view's click listener; clicks reach the listener only while turned on.
     */
    fun setOnClickListener(listener: (View) -> Unit) {
        view.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                if (!isTurnOn) {
                    return
                }

                // Disabled before the listener runs, so a second click within turnOffInterval (500
                // ms by default) is ignored.
                turnOff()

                turnOnLater(turnOffInterval)

                listener(view)
            }
        })
    }

    fun setOnClickListener(listener: View.OnClickListener) {
        setOnClickListener({ listener.onClick(it) })
    }
}
