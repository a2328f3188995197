/*
 * Collects results reported per LoadingCondition and invokes onDataReady once the number of
 * distinct reported conditions matches waitingRequestCount; hasError and isEmpty look only at the
 * Carousel and ChannelList entries.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import java.util.concurrent.atomic.AtomicInteger

class LoadingStatus {
    companion object {
        const val DEFAULT_WAITING_REQUEST_COUNT = 1
    }

    val waitingRequestCount = AtomicInteger(DEFAULT_WAITING_REQUEST_COUNT)
    private val loadedList = mutableMapOf<LoadingCondition, List<Any>>()
    private val hasErrorList = mutableMapOf<LoadingCondition, Boolean>()
    var onDataReady: (() -> Unit)? = null

    fun hasError(): Boolean = (hasErrorList[LoadingCondition.Carousel] ?: false)
            || (hasErrorList[LoadingCondition.ChannelList] ?: false)

    fun isEmpty(): Boolean {
        val carouselCount = (loadedList[LoadingCondition.Carousel])?.size ?: 0
        val channelCount = (loadedList[LoadingCondition.ChannelList])?.size ?: 0
        return carouselCount == 0 && channelCount == 0
    }

    /**
     * Only the loaded results are dropped, so the count checked in loaded restarts from zero.
     */
    fun clear() {
        loadedList.clear()
    }

    fun loaded(loadingCondition: LoadingCondition, data: List<Any>, hasError: Boolean = false) {
        // Results are keyed by condition, so a repeated report overwrites rather than adds; with a
        // count of 2, Carousel then ChannelList fires on the second call, and any later report
        // fires again.
        loadedList[loadingCondition] = data
        hasErrorList[loadingCondition] = hasError
        // Fire the callback once as many conditions have reported as requests are awaited
        if (loadedList.size == waitingRequestCount.get()) {
            onDataReady?.invoke()
        }
    }
}
