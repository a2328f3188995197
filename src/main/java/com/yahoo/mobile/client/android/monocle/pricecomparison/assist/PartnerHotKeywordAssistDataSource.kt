/*
 * Loads partner hot keywords as assist results, tied to the given lifecycle owner. Each load
 * starts a coroutine that waits until the lifecycle is started, runs the blocking keyword lookup
 * on the IO dispatcher and reports the result to the listener.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.assist

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.yahoo.mobile.client.android.monocle.assist.MNCAssistDataSource
import com.yahoo.mobile.client.android.monocle.model.MNCAssistRequest
import com.yahoo.mobile.client.android.monocle.model.MNCAssistResult
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MNCCoroutineCancellableRequest

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PartnerHotKeywordAssistDataSource(private val lifecycleOwner: LifecycleOwner): MNCAssistDataSource() {
    /**
     * Always enabled, whatever the request holds.
     */
    override fun isEnabled(request: MNCAssistRequest): Boolean = true

    private val dataSource by lazy { PartnerPopularKeywordsDataManager() }

    override fun load(
        request: MNCAssistRequest,
        listener: OnCompleteListener
    ): MNCCancellableRequest {
        // launchWhenStarted suspends the block while the owner is below STARTED, and the job is
        // cancelled with the lifecycle scope; the returned wrapper lets the caller cancel it too.
        return MNCCoroutineCancellableRequest(lifecycleOwner.lifecycleScope.launchWhenStarted {
            try {
                val resultDatas = withContext(Dispatchers.IO) {
                    // getSuggestionData blocks its thread, which is why it runs on IO and not on
                    // the main dispatcher.
                    dataSource.getSuggestionData(null, request.conditionData)
                }
                // A null result is reported as an empty result, not as a failure.
                listener.onSuccess(request, MNCAssistResult(resultDatas ?: emptyList()))
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a cancelled load is not reported through onFailed.
                throw e
            } catch (e: Throwable) {
                listener.onFailed(e)
            }
        })
    }
}
