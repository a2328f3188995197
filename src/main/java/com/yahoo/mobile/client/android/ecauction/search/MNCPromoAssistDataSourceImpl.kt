package com.yahoo.mobile.client.android.ecauction.search

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.yahoo.mobile.client.android.monocle.assist.MNCPromoAssistDataSource
import com.yahoo.mobile.client.android.monocle.model.MNCAssistRequest
import com.yahoo.mobile.client.android.monocle.model.MNCAssistResult
import com.yahoo.mobile.client.android.monocle.model.MNCSmartSearchAssistResult
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

/**
 * The auction search box's promotion links for a typed keyword: the promotions of the smart search assist,
 * as Custom items that carry the promotion (its link) as their action data. With no keyword the hot
 * keyword source already offers the promotions.
 */
internal class MNCPromoAssistDataSourceImpl(
    private val lifecycleOwner: LifecycleOwner
) : MNCPromoAssistDataSource() {

    override fun isEnabled(request: MNCAssistRequest): Boolean = !request.keyword.isNullOrEmpty()

    override fun load(request: MNCAssistRequest, listener: OnCompleteListener): MNCCancellableRequest {
        val requestId = MonocleApiClient.getSmartSearchAssist(
            request.keyword.orEmpty(),
            listener = object : ResponseListener<MNCSmartSearchAssistResult> {
                override fun onSuccess(result: MNCSmartSearchAssistResult) {
                    if (!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        return
                    }
                    val items = result.data?.smartSearchAssist?.promotions.orEmpty()
                        .filter { !it.text.isNullOrEmpty() }
                        .map {
                            MNCSuggestionItemData.buildSuggestionItemData {
                                type = MNCSuggestionType.Custom
                                displayPrimaryText = it.text
                                actionData = it
                            }
                        }
                    listener.onSuccess(request, MNCAssistResult(items))
                }

                override fun onFailure(statusCode: Int, msg: String?) {
                    listener.onFailed(IllegalStateException("smart search assist failed: $statusCode $msg"))
                }
            }
        )
        return object : MNCCancellableRequest {
            override fun cancel(): Boolean = MonocleApiClient.cancelRequest(requestId)
        }
    }
}
