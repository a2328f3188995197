package com.dratemex.video.serverSync.publisher

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors

/** The sync socket's reconnects: each failure doubles the wait range, up to a minute, and a connection starts it over. */
@RunWith(RobolectricTestRunner::class)
class RandomizedExponentialBackoffRetryTest {

    @Test
    fun theWaitRangeDoublesUpToItsCapAndStartsOverOnReset() {
        val retry = RandomizedExponentialBackoffRetry({ range -> range.last }, Executors.newSingleThreadScheduledExecutor())
        val waits = (1..10).map { retry.timeToWaitBeforeRetrying.also { retry.onExponentialRetryFailure(null) } }
        assertEquals(listOf(2L, 4L, 8L, 16L, 32L, 64L, 64L, 64L, 64L, 64L), waits)

        retry.resetCurrentRetryAttempt()
        assertEquals(2L, retry.timeToWaitBeforeRetrying)
        retry.disconnect()
    }
}
