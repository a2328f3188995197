/*
 * Keeps one app-wide promo cover state in sync with a list of timed covers and notifies registered
 * listeners when a cover should start or end. Assigning the list cancels earlier timers and starts
 * a pair of coroutines for each valid, unexpired cover: one preloads its images and shows it at
 * its start time, and one hides it at its end unless another cover is running. Every show and hide
 * goes through updatePromoCoverIfNeeded. That method drops repeated states and does nothing while
 * a dismissal is in force. A dismissal lasts until the dismissed cover's end time and is kept in
 * preferences.
 */
package com.yahoo.mobile.client.android.ecshopping.util

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.ecshopping.models.sas.PromoCover
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PromoCoverManager : CoroutineScope {
    // Every new list cancels the pending timers and schedules start/end for each still running cover
    @JvmStatic
    var promoCovers: List<PromoCover> by Delegates.observable(emptyList<PromoCover>()) { _, _, newValue ->
        updatePromoCoverIfNeeded(null)
        coroutineContext.cancelChildren()

        val currentSec = System.currentTimeMillis() / 1000

        newValue
            .filter { it.isValid }
            .filter { it.endTs > currentSec }
            .forEach { promoCover ->
                launch {
                    // A cover starting 30 s from now waits 30 s. One that has already started
                    // waits 0.
                    val delayTime = if (promoCover.startTs - currentSec > 0) promoCover.startTs - currentSec else 0

                    delay(delayTime * 1000)
                    withContext(Dispatchers.IO) {
                        BitmapUtils.preloadImage(promoCover.largeImageUrl, true)
                        BitmapUtils.preloadImage(promoCover.smallImageUrl, true)
                    }
                    // The images are loaded before the show call, so listeners are told only after
                    // both preloads return.
                    updatePromoCoverIfNeeded(PromoCoverType.UNDEFINED)
                }

                launch {
                    // This is positive because covers already past endTs were filtered out above.
                    val delayTime = (promoCover.endTs - currentSec) * 1000
                    delay(delayTime)
                    // Expiry hides the cover without recording a dismissal; another running cover stays.
                    val nowSec = System.currentTimeMillis() / 1000
                    if (promoCovers.none { it !== promoCover && it.startTs <= nowSec && nowSec < it.endTs }) {
                        updatePromoCoverIfNeeded(null)
                    }
                }
            }
    }

    /**
     * This holds the type last sent to listeners, or null while hidden. It lets repeated calls
     * with the same type do nothing.
     */
    private var promotionType: PromoCoverType? = null
    /**
     * This is the end time, in epoch seconds, of the last dismissed cover. It is read from
     * preferences, so a dismissal outlasts a restart.
     */
    private var lastClosedPromoEndTimestamp = PreferenceUtils.getClosedPromoCoverEndTimestamp()
    /**
     * Weak references keep listeners collectable. Cleared references are skipped when notifying
     * but stay in the set.
     */
    private val listeners: MutableSet<WeakReference<PromoCoverListener>> = mutableSetOf()

    /**
     * The SupervisorJob keeps one failed timer from cancelling the others. cancelChildren stops
     * the timers but leaves the scope able to launch new ones.
     */
    override val coroutineContext: CoroutineContext =
        Dispatchers.Main + SupervisorJob() + defaultCoroutineExceptionHandler()

    @JvmStatic
    fun addListener(listener: PromoCoverListener) {
        listeners.add(WeakReference(listener))
    }

    @JvmStatic
    val currentPromoCover: PromoCover?
        get() {
            // This returns the first cover in list order whose window includes now. Both ends of
            // the window are inclusive.
            promoCovers.forEach { promoCover ->
                val currentSec = System.currentTimeMillis() / 1000
                if (promoCover.startTs <= currentSec && currentSec <= promoCover.endTs) {
                    return promoCover
                }
            }
            return null
        }

    private fun hidePromoCover() {
        listeners
            .mapNotNull { it.get() }
            .forEach { listener ->
                listener.onPromoCoverEnd()
            }
    }

    @Suppress("EXPERIMENTAL_API_USAGE")
    @JvmStatic
    @JvmOverloads
    fun showDebugPromoCoverAfter(after: Int = 2, duration: Int = 5, interval: Int = 0, times: Int = 1) {
        if (ECShoppingApplication.isRelease()) return

        // This runs outside this object's scope, so the cancelChildren call in the setter does not
        // cancel it.
        GlobalScope.launch(Dispatchers.Main) {
            delay(after * 1000L)
            lastClosedPromoEndTimestamp = 0
            PreferenceUtils.setClosedPromoCoverEndTimestamp(0)
            promoCovers = mutableListOf<PromoCover>().apply {
                val currentSec = System.currentTimeMillis() / 1000
                var startTime = currentSec

                repeat(times) {
                    add(
                        PromoCover(
                            startTime, startTime + duration,
                            "https://cdn.example/promo/cover-large.gif",
                            "https://cdn.example/promo/cover-small.gif",
                            "https://shop.example/activity/annual-sale/"
                        )
                    )
                    // With duration 5, interval 10 and times 3, the covers start at now, now+15
                    // and now+30.
                    startTime += duration + interval
                }
            }
        }
    }

    private fun isPromoCoverTurnOff(): Boolean {
        val currentSec = System.currentTimeMillis() / 1000
        // If a dismissed cover ended at 1000, covers stay suppressed through second 1000 and can
        // show again from 1001.
        return currentSec <= lastClosedPromoEndTimestamp
    }

    @JvmStatic
    @JvmOverloads
    fun turnOffPromoCover(promoCover: PromoCover? = currentPromoCover) {
        promoCover?.let {
            // This returns early so a second dismissal cannot replace the end time already
            // recorded.
            if (isPromoCoverTurnOff()) return

            lastClosedPromoEndTimestamp = it.endTs
            PreferenceUtils.setClosedPromoCoverEndTimestamp(lastClosedPromoEndTimestamp)
            promotionType = null
            hidePromoCover()
        }
    }

    private fun showPromoCover(type: PromoCoverType) {
        listeners
            .mapNotNull { it.get() }
            .forEach { listener ->
                listener.onPromoCoverStart(type)
            }
    }

    @JvmStatic
    fun updatePromoCoverIfNeeded(type: PromoCoverType?) {
        // While a dismissal is in force, both shows and hides are ignored.
        if (isPromoCoverTurnOff()) return
        if (promotionType == type) return

        // A non-null type shows only when some cover is running right now. Every other case hides.
        if (currentPromoCover != null && type != null) {
            promotionType = type
            showPromoCover(type)
        } else {
            promotionType = null
            hidePromoCover()
        }
    }
}
