/*
 * Runs a carousel's auto-advance loop on coroutines: a ticker calls the animate callback while
 * animation is enabled, and user touches switch that state. The caller gets a touch function
 * through touchBroadcastChannelCallback, and each call sends into a broadcast channel read by two
 * flows. One flow disables animation on touches; the other re-enables it after touches stop for
 * 4500 ms. All work runs in one scope on Dispatchers.IO under a SupervisorJob, and stopAnimation
 * cancels it.
 */
package com.yahoo.mobile.client.android.libs.ecmix.utils

import android.util.Log
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.throttleFirst
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class CarouselAnimation(val itemCount: Int, private var touchBroadcastChannelCallback: ((() -> Unit) -> Unit)?, private var animateCallback: (() -> Unit)?) {
    private val animationJob = SupervisorJob()

    /**
     * Kept because onCompletion nulls the live callbacks; startAnimation restores them from here
     * so a restart after stopAnimation works.
     */
    private val initialTouchBroadcastChannelCallback = touchBroadcastChannelCallback
    private val initialAnimateCallback = animateCallback

    private val coroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        // Failures are only logged, and the SupervisorJob stops one failing flow from cancelling
        // the others.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e(TAG, "Coroutine Exception: $exception")
        }
    }

    internal val scope = CoroutineScope(Dispatchers.IO + animationJob + coroutineExceptionHandler)

    @ObsoleteCoroutinesApi
    @FlowPreview
    @ExperimentalCoroutinesApi
    @Suppress("DEPRECATION_ERROR")
    fun startAnimation() {
        // With fewer than two items there is nothing to rotate, so no coroutines are launched.
        if (itemCount < 2) {
            return
        }

        touchBroadcastChannelCallback = initialTouchBroadcastChannelCallback
        animateCallback = initialAnimateCallback
        // This local copy is what the ticker flow invokes, so nulling the field in onCompletion
        // does not affect it.
        val animate = animateCallback

        // Conflated, so combine always pairs each tick with only the latest enabled state.
        @Suppress("DEPRECATION")
        val animationBroadcastChannel = ConflatedBroadcastChannel<Boolean>()
        val touchBroadcastChannel = BroadcastChannel<Unit>(Channel.BUFFERED)

        // Each touch call launches a send in scope, so the caller never suspends.
        touchBroadcastChannelCallback?.invoke { scope.launch { touchBroadcastChannel.send(Unit) } }
        touchBroadcastChannel.asFlow()
            .throttleFirst(TOUCH_SAMPLING_TIME)
            .onEach { animationBroadcastChannel.send(false) }
            .launchIn(scope)

        // Fires only after 4500 ms with no touch, resuming the carousel 4.5 s after the last
        // touch.
        touchBroadcastChannel.asFlow()
            .debounce(ANIMATION_DURATION)
            .onEach { animationBroadcastChannel.send(true) }
            .launchIn(scope)

        // Zero initial delay: the first tick comes at once, then every 4500 ms.
        val tickerChannel = ticker(ANIMATION_DURATION, 0L)
        // combine emits on ticks and on state changes. throttleFirst with THROTTLE spaces out a
        // tick and a re-enable that land close together.
        tickerChannel.consumeAsFlow()
            .combine(animationBroadcastChannel.asFlow()) { _, currentAnimationEnablement -> currentAnimationEnablement }
            .filter { it } // only do the rest if it's enabled.
            .throttleFirst(THROTTLE)
            .onCompletion {
                // Runs when the flow ends or is cancelled, releasing both callbacks and closing
                // all three channels.
                animateCallback = null
                touchBroadcastChannelCallback = null
                tickerChannel.cancel()
                touchBroadcastChannel.cancel()
                animationBroadcastChannel.cancel()
            }
            .onEach { if (it) animate?.invoke() }
            .onStart { animationBroadcastChannel.send(true) }
            .launchIn(scope)
    }

    companion object {
        private const val ANIMATION_DURATION = 4500L
        private const val TOUCH_SAMPLING_TIME = 100L
        /**
         * 4500 − 100 = 4400 ms.
         */
        private const val THROTTLE = ANIMATION_DURATION - TOUCH_SAMPLING_TIME

        internal val TAG = CarouselAnimation::class.java.simpleName
    }

    fun stopAnimation() {
        // Cancels only the children, so animationJob stays active and the scope can launch again.
        animationJob.cancelChildren()
    }
}
