/*
 * Offers a single price-comparison suggestion for the current search keyword. isEnabled decides
 * whether the source applies. load then builds the suggestion inside the lifecycle owner's
 * coroutine scope and reports it through the listener. The returned request object wraps the
 * launched coroutine job.
 */
package com.yahoo.mobile.client.android.monocle.assist

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCAssistRequest
import com.yahoo.mobile.client.android.monocle.model.MNCAssistResult
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionStyle
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MNCCoroutineCancellableRequest
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

/**
 * The lifecycle owner supplies the coroutine scope, so the work is bound to that owner's
 * lifecycle.
 */
internal class MNCPriceCompareAssistDataSource(
    private val lifecycleOwner: LifecycleOwner
) : MNCAssistDataSource() {

    /**
     * Needs both a non-empty keyword and the global price-comparison flag. A null or "" keyword
     * gives false whatever the flag says.
     */
    override fun isEnabled(request: MNCAssistRequest): Boolean {
        val keyword = request.keyword
        return !keyword.isNullOrEmpty() && MNCConfigManager.isEnablePriceComparison
    }

    /**
     * Nothing is fetched. The result is always one PriceCompare item, but it is delivered
     * asynchronously through the listener rather than returned.
     */
    override fun load(
        request: MNCAssistRequest,
        listener: OnCompleteListener
    ): MNCCancellableRequest {
        // launchWhenStarted suspends the block until the owner is at least STARTED, so the
        // listener may fire later than this call returns.
        return MNCCoroutineCancellableRequest(
            lifecycleOwner.lifecycleScope.launchWhenStarted {
                try {
                    // The search condition travels as the item's actionData, so tapping the
                    // suggestion can start a partner search with the same keyword.
                    val searchConditionData = MNCPartnerSearchConditionData()
                    // A null keyword falls back to "", so the item is still built even if
                    // isEnabled was not checked first.
                    searchConditionData.keyword = request.keyword ?: ""
                    listener.onSuccess(
                        request,
                        MNCAssistResult(
                            listOf(
                                MNCSuggestionItemData(
                                    MNCSuggestionType.PriceCompare,
                                    request.keyword ?: "",
                                    string(R.string.ymnc_search_assist_price_compare),
                                    actionData = searchConditionData,
                                    tag = null,
                                    style = MNCSuggestionStyle.NewFeature
                                )
                            )
                        )
                    )
                } catch (e: Throwable) {
                    // Any throwable raised while building the item or inside onSuccess is passed
                    // to onFailed instead.
                    listener.onFailed(e)
                }
            }
        )
    }
}
