/*
 * Supplies popular-keyword suggestions when the search box is empty. isEnabled also requires
 * search condition data, and allows searches scoped to a seller only under the Sas property. load
 * fetches through a lazily built MNCPopularKeywordsDataManager on the IO dispatcher within the
 * owner's lifecycle scope, then hands the list, or the thrown error, to the listener.
 */
package com.yahoo.mobile.client.android.monocle.assist

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.manager.MNCPopularKeywordsDataManager
import com.yahoo.mobile.client.android.monocle.model.MNCAssistRequest
import com.yahoo.mobile.client.android.monocle.model.MNCAssistResult
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MNCCoroutineCancellableRequest
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MNCHotKeywordAssistDataSource(
        private val lifecycleOwner: LifecycleOwner,
        private val property: MNCAppProperty = MonocleEnvironment.appProperty
): MNCAssistDataSource() {
    private val dataSource: MNCPopularKeywordsDataManager by lazy { MNCPopularKeywordsDataManager() }

    override fun isEnabled(request: MNCAssistRequest): Boolean {
        // Example: an empty keyword with a seller in the conditions passes only when property is
        // Sas, while one without a seller passes for any property.
        return request.keyword.isNullOrEmpty() && request.conditionData is MNCSearchConditionData
                && (!(request.conditionData as MNCSearchConditionData).hasSeller || property == MNCAppProperty.Sas)
    }

    override fun load(request: MNCAssistRequest, listener: OnCompleteListener): MNCCancellableRequest {
        val job = lifecycleOwner.lifecycleScope.launchWhenStarted {
            try {
                val result = withContext(Dispatchers.IO) {
                    dataSource.getSuggestionData(null, request.conditionData)
                }
                listener.onSuccess(request, MNCAssistResult(result ?: emptyList()))
            } catch (throwable: Throwable) {
                listener.onFailed(throwable)
            }
        }
        return MNCCoroutineCancellableRequest(job)
    }
}
