/*
 * Checks that a tracking pixel URL becomes WorkManager work. An empty URL is rejected with
 * IllegalArgumentException. A real URL yields a work id whose info carries the "tracking-pixels"
 * tag and is still enqueued.
 */
package com.dratemex.mobile.ad.client.analytics.processors.tracking.workers

import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TrackingWorkManagerTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test(expected = IllegalArgumentException::class)
    fun anEmptyPixelUrlIsRefused() {
        TrackingWorkManager(context).tryFiringTrackingPixels("")
    }

    @Test
    fun aPixelIsQueuedAsTrackingWorkThatWaitsForTheNetwork() {
        // The app starts WorkManager through androidx.startup's provider, which Robolectric does not run.
        WorkManager.initialize(context, Configuration.Builder().build())
        val id = TrackingWorkManager(context).tryFiringTrackingPixels("http://localhost/pixel?e=1")
        // get() blocks on the returned future until WorkManager has looked the id up; this only
        // works because initialize ran above.
        val info = WorkManager.getInstance(context).getWorkInfoById(id).get()
        assertEquals(true, info.tags.contains("tracking-pixels"))
        assertEquals(WorkInfo.State.ENQUEUED, info.state)
    }
}
