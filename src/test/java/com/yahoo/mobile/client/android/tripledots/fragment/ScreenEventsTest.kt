/*
 * Exercises two keyed channels. FragmentResultManager holds a result until its listener's owner is
 * started and stops delivering once the owner is destroyed. FragmentEventHub calls a callback only
 * for its own key and only until the owner is destroyed. The Owner's registry is exposed so each
 * test moves the lifecycle state by hand.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.yahoo.mobile.client.android.tripledots.fragment.eventhub.FragmentCallback
import com.yahoo.mobile.client.android.tripledots.fragment.eventhub.FragmentEventHub
import com.yahoo.mobile.client.android.tripledots.fragment.result.FragmentResultListener
import com.yahoo.mobile.client.android.tripledots.fragment.result.FragmentResultManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Results and events that the chat screens hand to each other by key. */
@RunWith(RobolectricTestRunner::class)
class ScreenEventsTest {

    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }

    @Test
    fun aResultWaitsUntilItsListenerStartsAndStopsAtItsDestruction() {
        // The owner is only CREATED, so a result set now has to wait.
        val owner = Owner().apply { registry.currentState = Lifecycle.State.CREATED }
        val received = mutableListOf<String?>()
        FragmentResultManager.setFragmentResultListener("picker", owner, object : FragmentResultListener {
            override fun onFragmentResult(requestKey: String, result: Bundle) {
                received += result.getString("time")
            }
        })

        FragmentResultManager.setFragmentResult("picker", Bundle().apply { putString("time", "10:00") })
        assertEquals(emptyList<String>(), received)
        owner.registry.currentState = Lifecycle.State.STARTED
        // Moving to STARTED hands over the waiting result within the state change.
        assertEquals(listOf("10:00"), received)

        // This result is delivered at once, since the owner is started.
        FragmentResultManager.setFragmentResult("picker", Bundle().apply { putString("time", "11:00") })
        owner.registry.currentState = Lifecycle.State.DESTROYED
        // Set after destruction, this result is never delivered.
        FragmentResultManager.setFragmentResult("picker", Bundle().apply { putString("time", "12:00") })
        assertEquals(listOf("10:00", "11:00"), received)
    }

    @Test
    fun anEventReachesItsCallbackOnlyWhileTheOwnerLives() {
        // The owner is already RESUMED, so events are delivered at once.
        val owner = Owner().apply { registry.currentState = Lifecycle.State.RESUMED }
        val received = mutableListOf<Any>()
        FragmentEventHub.setCallback("editor.close", owner, object : FragmentCallback {
            override fun onCall(key: String, data: Any) {
                received += data
            }
        })

        FragmentEventHub.call("editor.close", 1)
        // A different key does not reach this callback.
        FragmentEventHub.call("editor.other", 2)
        owner.registry.currentState = Lifecycle.State.DESTROYED
        // After DESTROYED the callback is no longer called.
        FragmentEventHub.call("editor.close", 3)
        assertEquals(listOf<Any>(1), received)
    }
}
