/*
 * Feeds one media upload's progress into a total shared with the other uploads: each upload adds
 * its percentage divided by the upload count, and the total, capped at 95, goes to the optional
 * outer callback.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.listener.ProgressCallback
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/**
 * Per upload media callback
 */
class HandleMediaMessageProgressCallback internal constructor(
        private val model: ChannelViewModel,
        private val continuation: Continuation<*>,
        private val totalPercentage: Ref.IntRef,
        private val mediaMessagesSize: Int,
        private val uploadedMediaMessages: List<*>,
        private val callback: ProgressCallback<Unit>?) : ProgressCallback<Unit> {

    /**
     * This upload's last contribution, taken out of the total before the new one is added.
     */
    private var currentPercentage: Int = 0

    override fun onProgressUpdated(percentage: Int) {
        // With 4 uploads, going from 40 to 60 swaps a contribution of 10 for 15.
        totalPercentage.element = totalPercentage.element - currentPercentage + percentage / mediaMessagesSize
        currentPercentage = percentage / mediaMessagesSize
        // Reported progress is capped at 95
        var element = totalPercentage.element
        if (element > 95) {
            element = 95
        }
        callback?.onProgressUpdated(element)
    }

    override fun onSuccess(response: Unit) {
    }

    override fun onFailure(throwable: Throwable) {
    }
}
