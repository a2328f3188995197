/*
 * Loads search results through the callback-based API client, passing success and failure straight
 * to the caller's listener. The task id the client returns is wrapped as the cancel handle. The
 * class is open, so it can be subclassed.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

open class MNCDefaultSrpDataSource @JvmOverloads constructor(
    private val property: MNCAppProperty = MonocleEnvironment.appProperty
) : MNCSrpDataSource() {

    override fun load(
        conditionData: MNCSearchConditionData,
        listener: IMNCSrpDataLoadedListener
    ): MNCCancellableRequest {
        val taskId = MonocleApiClient.getProductList(
            property,
            conditionData,
            // relays the API response to the caller's listener
            object : ResponseListener<MNCSearchResult> {
                override fun onSuccess(result: MNCSearchResult) {
                    listener.onSuccess(result)
                }

                override fun onFailure(statusCode: Int, message: String?) {
                    listener.onFailure(statusCode, message)
                }
            }
        )
        // The task id lets a later cancel call ask the API client to drop this request.
        return MNCDefaultCancellableRequest(taskId)
    }
}
