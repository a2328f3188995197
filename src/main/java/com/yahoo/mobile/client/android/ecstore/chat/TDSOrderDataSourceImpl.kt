/*
 * Loads the extra details an order message shows in chat. A blank order id or a logged-out user
 * fails at once; otherwise the order is fetched through GraphQL in a coroutine, cached and mapped
 * to a TDSOrderMessageExtra. Every outcome reaches the caller through the callback.
 */
package com.yahoo.mobile.client.android.ecstore.chat

import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.network.GraphQLRepository
import com.yahoo.mobile.client.android.tripledots.datasource.TDSOrderDataSource
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentOrder
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSOrderMessageExtra
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The scope defaults to MainScope, so the fetch and its callback run on the main dispatcher unless
 * a caller passes another scope.
 */
class TDSOrderDataSourceImpl(
    private val coroutineScope: CoroutineScope = MainScope(),
) : TDSOrderDataSource {

    override fun loadOrderMessageExtra(
        orderContent: TDSMessageContentOrder,
        isSentByMe: Boolean,
        callback: TDSCallback<TDSOrderMessageExtra>,
    ) {
        val orderId = orderContent.id
        // Both null and empty ids fail here, synchronously on the caller's thread, before any
        // network work.
        if (orderId.isNullOrEmpty()) {
            callback.onFailure(IllegalArgumentException("order id should not be null or empty"))
            return
        }

        // This check comes before launching because the request is sent with the account's full
        // cookies.
        if (ECAccountUtils.isNotLogin()) {
            Log.w("ec_yql", "getStoreOrder: user is not logged in")
            callback.onFailure(IllegalStateException("user is not logged in"))
            return
        }

        coroutineScope.launch {
            val result = runCatching { GraphQLRepository.getStoreOrder(ECAccountUtils.getFullCookies(), orderId) }
            val order = result.getOrNull()
            // A request that succeeds but returns a null order still goes to the failure branch.
            if (result.isSuccess && order != null) {
                StoOrderCache.setOrder(orderId, order)
                callback.onSuccess(
                    TDSOrderMessageExtra(
                        status = order.orderStatus,
                        id = orderId,
                        createTimestamp = order.createTimeTs,
                        price = order.totalPrice,
                        listingImage = order.thumbnailUrl?.let { listOf(it) },
                    )
                )
            } else {
                // With no exception, as for a null order, the fallback names the id, e.g. "Failed
                // to get order by id: 42".
                callback.onFailure(result.exceptionOrNull() ?: IllegalStateException("Failed to get order by id: $orderId"))
            }
        }
    }
}
