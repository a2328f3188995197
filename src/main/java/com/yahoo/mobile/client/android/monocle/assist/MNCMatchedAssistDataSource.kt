/*
 * Supplies keyword-matched suggestions once the user has typed something. load sends the current
 * keyword and condition data to a lazily created MNCSearchAssistSuggestionDataManager on the IO
 * dispatcher and reports the list, or any thrown error, to the listener.
 */
package com.yahoo.mobile.client.android.monocle.assist

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.monocle.manager.MNCSearchAssistSuggestionDataManager
import com.yahoo.mobile.client.android.monocle.model.MNCAssistRequest
import com.yahoo.mobile.client.android.monocle.model.MNCAssistResult
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MNCCoroutineCancellableRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MNCMatchedAssistDataSource(
        private val lifecycleOwner: LifecycleOwner
) : MNCAssistDataSource() {

    private val dataSource: MNCSearchAssistSuggestionDataManager by lazy {
            MNCSearchAssistSuggestionDataManager()
    }

    override fun isEnabled(request: MNCAssistRequest): Boolean {
        // This is the exact inverse of the history source's check, so for any request only one of
        // those two sources is enabled.
        return !request.keyword.isNullOrEmpty()
    }

    override fun load(request: MNCAssistRequest, listener: OnCompleteListener): MNCCancellableRequest {
        // The coroutine waits until the owner is at least STARTED before fetching, and this job is
        // wrapped as the handle returned to the caller.
        val job = lifecycleOwner.lifecycleScope.launchWhenStarted {
            try {
                val result = withContext(Dispatchers.IO) {
                    dataSource.getSuggestionData(request.keyword, request.conditionData)
                }
                listener.onSuccess(request, MNCAssistResult(result ?: emptyList()))
            } catch (throwable: Throwable) {
                listener.onFailed(throwable)
            }
        }
        return MNCCoroutineCancellableRequest(job)
    }
}
