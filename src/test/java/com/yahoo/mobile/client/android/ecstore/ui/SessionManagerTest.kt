package com.yahoo.mobile.client.android.ecstore.ui

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * The discovery stream refreshes on a warm start: only a return after a long pause counts as one.
 */
@RunWith(RobolectricTestRunner::class)
class SessionManagerTest {

    @Test
    fun onlyALongPauseIsAWarmStart() {
        var warmStarts = 0
        val listener = SessionManager.OnWarmStartListener { warmStarts++ }
        val sessionManager = SessionManager.getInstance()
        sessionManager.addOnWarmStartListener(listener)
        try {
            // A resume with no pause before it (the first screen) and a short pause are no warm start.
            sessionManager.notifyActivityResume()
            sessionManager.notifyActivityPause()
            ShadowSystemClock.advanceBy(Duration.ofMinutes(1))
            sessionManager.notifyActivityResume()
            assertEquals(0, warmStarts)

            sessionManager.notifyActivityPause()
            ShadowSystemClock.advanceBy(Duration.ofMinutes(10))
            sessionManager.notifyActivityResume()
            assertEquals(1, warmStarts)
        } finally {
            sessionManager.removeOnWarmStartListener(listener)
        }
    }
}
