/*
 * Schedules reconnection attempts of a WebSocketSession after a random delay whose upper bound
 * doubles with each failure. onExponentialRetryFailure picks the wait, and waitUntilNextTry raises
 * the attempt count and schedules a RetryRunnable on the single executor, which calls connect on
 * the session. resetCurrentRetryAttempt brings the range back to 0..2. disconnect cancels the
 * pending retry and shuts the executor down for good, so any later scheduling is rejected and only
 * logged.
 */
package com.dratemex.video.serverSync.publisher

import android.util.Log
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.math.pow

class RandomizedExponentialBackoffRetry(
    val randomizer: (IntRange) -> Int = { range ->
        range.random()
    },
    val scheduledExecutorService: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor(),
) {
    var scheduledExecutorFuture: ScheduledFuture<*>? = null
    private var retryAttempt = 1
    private val retryBase = 2

    private var lastWaitTime: Long = 0

    fun disconnect() {
        stopRetrying()
    }

    private fun stopRetrying() {
        scheduledExecutorFuture?.cancel(true)
        scheduledExecutorFuture = null
        // After shutdownNow this instance cannot schedule again: later schedule calls throw
        // RejectedExecutionException, which waitUntilNextTry catches.
        scheduledExecutorService.shutdownNow()
    }

    fun onExponentialRetryFailure(webSocketSession: WebSocketSession?) {
        lastWaitTime = timeToWaitBeforeRetrying
        waitUntilNextTry(lastWaitTime, webSocketSession)
    }

    // Random whole seconds in 0..2^retryAttempt, both ends included. Attempt 1 gives 0..2 and
    // attempt 3 gives 0..8; from attempt 6 on the range stays 0..64.
    val timeToWaitBeforeRetrying: Long
        get() = calcRandom(retryBase.toDouble().pow(retryAttempt.toDouble())).toLong()

    // max.toInt() truncates the power; for example 64.0 gives the range 0..64.
    fun calcRandom(max: Double) = randomizer(IntRange(0, max.toInt()))

    fun waitUntilNextTry(timeToWait: Long, webSocketSession: WebSocketSession?) {
        try {
            Log.d(
                TAG,
                "waitUntilNextTry: $timeToWait viewerId: ${webSocketSession?.viewerId}"
            )
            // This is incremented before scheduling, so the next range doubles, up to the cap, even
            // when the schedule call is rejected.
            if (retryAttempt < MAX_RETRY_ATTEMPT) retryAttempt++
            scheduledExecutorFuture = scheduledExecutorService.schedule(
                RetryRunnable(webSocketSession),
                timeToWait,
                TimeUnit.SECONDS
            )
        } catch (rejectedExecutionException: RejectedExecutionException) {
            Log.w(TAG, "rejectedExecutionException - task cannot be scheduled for execution ")
        }
    }

    fun resetCurrentRetryAttempt() {
        retryAttempt = 1
    }

    inner class RetryRunnable(val webSocketSession: WebSocketSession?) :
        Runnable {
        override fun run() {
            Log.d(TAG, "retrying to connect again ")
            // Runs on the executor's thread, not the main thread.
            webSocketSession?.connect()
        }
    }

    companion object {
        private const val TAG = "ExponentialBackoffRetry"
        private const val MAX_RETRY_ATTEMPT = 6
    }
}
