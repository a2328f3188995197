/*
 * Counts how often each list position scrolls into view and reports the totals as the end of a
 * timed "sellersupdate_item_scroll" event. The constructor hooks the owner's lifecycle: onStart
 * opens the timed event, and onStop closes it with unique and total view counts, then resets the
 * state. Between those, the caller passes visible ranges to updateImpression on the main thread. A
 * position is counted only when it newly enters the view compared with the previous range.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

import android.util.SparseIntArray
import androidx.annotation.MainThread
import androidx.annotation.VisibleForTesting
import androidx.core.util.keyIterator
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NewArrivalsTracker(lifecycleOwner: LifecycleOwner) {
    /**
     * Maps each list position to the number of times it entered the visible range; it is also the
     * lock shared by counting and the onStop report.
     */
    private val impressions = SparseIntArray()
    /**
     * Holds the last range given to updateImpression; onStop resets it to null from the IO
     * coroutine, and null means the next range is counted in full.
     */
    @Volatile
    private var prevRange: IntRange? = null // use for track impression

    init {
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                owner.lifecycleScope.launch(Dispatchers.IO) {
                    logScrollStartEvent()
                }
            }

            override fun onStop(owner: LifecycleOwner) {
                owner.lifecycleScope.launch(Dispatchers.IO) {
                    // Holding the lock across the report and the reset stops logImpression from
                    // adding counts in between, which would otherwise be cleared without being
                    // reported.
                    synchronized(impressions) {
                        logScrollEndEvent()
                        clearImpression()
                    }
                }
            }
        })
    }

    @VisibleForTesting
    internal fun clearImpression() {
        impressions.clear()
        prevRange = null
    }

    private fun getTotalViewCount(): Int {
        // Sums the per-position counts; for example, counts {0:2, 1:2, 2:1} give 5, while the
        // unique count is 3.
        return impressions.keyIterator().asSequence().sumBy { key -> impressions.get(key) }
    }

    private fun getUniqueViewCount() = impressions.size()

    private fun logHeadImpression(range: IntRange, prevRange: IntRange) {
        // Counts positions newly exposed above the old range; for example, old 2..7 and new 0..5
        // logs 0..1.
        if (range.first < prevRange.first) {
            logImpression(range.first until prevRange.first)
        }
    }

    private fun logImpression(range: IntRange) {
        Log.d(TAG, "logImpression() called with: range = $range")
        synchronized(impressions) {
            range.forEach { position ->
                val viewCount = impressions.get(position, 0)
                impressions.put(position, viewCount + 1)
            }
        }
    }

    @VisibleForTesting
    internal fun logScrollEndEvent() {
        val parms = ECEventParams()
        val totalViews = getTotalViewCount()
        FlurryTracker.logTimeEventEnd("sellersupdate_item_scroll", parms.setNumViews(getUniqueViewCount(), totalViews))
    }

    @VisibleForTesting
    internal fun logScrollStartEvent() {
        FlurryTracker.logTimeEventStart("sellersupdate_item_scroll")
    }

    private fun logTailImpression(range: IntRange, prevRange: IntRange) {
        // Counts positions newly exposed below the old range; for example, old 0..4 and new 2..7
        // logs 5..7, while an upward or shrinking move logs nothing here.
        if (range.last > prevRange.last) {
            logImpression((prevRange.last + 1)..range.last)
        }
    }

    @MainThread
    fun updateImpression(range: IntRange) {
        Log.d(TAG, "received range = $range")
        val prevRange = this.prevRange?.let { IntRange(it.first, it.last) }
            ?: return run { this.prevRange = range; logImpression(range) }
        if (range == prevRange) {
            Log.d(TAG, "skip the same range")
            return
        }
        // The new range is stored before counting so the next call compares against it; positions
        // visible in both ranges are not counted again.
        this.prevRange = range
        logHeadImpression(range, prevRange)
        logTailImpression(range, prevRange)
    }

    companion object {
        private const val TAG = "NewArrivalsTracker"
    }
}
