/*
 * Throttles a flow so that each value passed on opens a timed window, and values that arrive while
 * that window's delay job is still active are dropped. The job also ends the window early when
 * upstream completes.
 */
package com.yahoo.mobile.client.android.libs.ecmix.utils.extension

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

/**
 * Emits a value only when no window is running, then drops further values
 * until [windowDuration] milliseconds have passed.
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun <T> Flow<T>.throttleFirst(windowDuration: Long): Flow<T> {
    // Starts as an already-completed job, so the first upstream value is always emitted.
    var lastEmissionTime: Job = Job().apply { complete() }
    // Cancelling the pending delay when upstream completes lets coroutineScope return without
    // waiting out the window.
    return onCompletion { lastEmissionTime.cancel() }.run {
        flow {
            coroutineScope {
                collect { upstream ->
                    if (!lastEmissionTime.isActive) {
                        emit(upstream)
                        // The window starts after emit returns. With windowDuration 300, values at
                        // 0, 100 and 350 ms yield only the values at 0 and 350.
                        lastEmissionTime = launch {
                            delay(windowDuration)
                        }
                    }
                }
            }
        }
    }
}
