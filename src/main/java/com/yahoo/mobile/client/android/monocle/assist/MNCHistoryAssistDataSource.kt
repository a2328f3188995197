/*
 * Supplies search-history suggestions when the user has typed nothing. isEnabled gates the source
 * on an empty keyword. load then runs the history lookup on the IO dispatcher inside the owner's
 * lifecycle scope and reports back to the listener on that scope's context.
 */
package com.yahoo.mobile.client.android.monocle.assist

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.monocle.manager.MNCSearchHistorySuggestionDataManager
import com.yahoo.mobile.client.android.monocle.model.MNCAssistRequest
import com.yahoo.mobile.client.android.monocle.model.MNCAssistResult
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MNCCoroutineCancellableRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MNCHistoryAssistDataSource(
        private val lifecycleOwner: LifecycleOwner
): MNCAssistDataSource() {
    override fun isEnabled(request: MNCAssistRequest): Boolean {
        // Null and "" both count as empty, so typing any character turns this source off.
        return request.keyword.isNullOrEmpty()
    }

    override fun load(request: MNCAssistRequest, listener: OnCompleteListener): MNCCancellableRequest {
        val job = lifecycleOwner.lifecycleScope.launchWhenStarted {
            try {
                val result = withContext(Dispatchers.IO) {
                    MNCSearchHistorySuggestionDataManager.getSuggestionData(null, request.conditionData)
                }
                // A null result from the manager is reported as an empty list, so onSuccess still
                // fires instead of onFailed.
                listener.onSuccess(request, MNCAssistResult(result ?: emptyList()))
            } catch (throwable: Throwable) {
                listener.onFailed(throwable)
            }
        }
        return MNCCoroutineCancellableRequest(job)
    }

}
