/*
 * Wraps the ApiClient singleton's order endpoints. The detail and list methods return the client's
 * RxJava Single unchanged, so no request runs until a caller subscribes. The buyer and seller list
 * methods fix the view type and pass null for all five filter arguments, while getOrders takes the
 * view type and fills those five from an optional OrderFilterOption. closeEscrowOrder instead
 * turns the Single into a suspending call. No state is kept between calls.
 */
package com.yahoo.mobile.client.android.ecauction.models.repositories

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.models.ECOrders
import com.yahoo.mobile.client.android.ecauction.models.Escrow
import io.reactivex.Single
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

open class OrdersRepository {

    open fun getOrderDetail(
        orderId: String,
        orderViewType: ECConstants.OrderViewType,
        withRating: Boolean = false
    ): Single<ECOrder> {
        return ApiClient.getInstance()
            .getOrderDetail(orderId, orderViewType, withRating)
    }

    open fun getOrdersAsBuyer(
        fromTime: Long,
        toTime: Long,
        offset: Int,
        pageSize: Int,
        peerId: String?
    ): Single<ECOrders> {
        return ApiClient.getInstance()
            .getOrders(
                ECConstants.OrderViewType.BUYER,
                null,
                null,
                null,
                null,
                null,
                fromTime,
                toTime,
                offset,
                pageSize,
                peerId
            )
    }

    open fun getOrdersAsSeller(
        fromTime: Long,
        toTime: Long,
        offset: Int,
        pageSize: Int,
        peerId: String?
    ): Single<ECOrders> {
        return ApiClient.getInstance()
            .getOrders(
                ECConstants.OrderViewType.SELLER,
                null,
                null,
                null,
                null,
                null,
                fromTime,
                toTime,
                offset,
                pageSize,
                peerId
            )
    }

    /**
     * With orderFilterOption null, every safe call yields null, so this sends the same request as
     * getOrdersAsBuyer or getOrdersAsSeller for the matching view type. Unlike those, this method
     * is not open.
     */
    fun getOrders(
        viewType: ECConstants.OrderViewType,
        fromTime: Long,
        toTime: Long,
        offset: Int,
        pageSize: Int,
        peerId: String? = null,
        orderFilterOption: OrderFilterOption? = null
    ): Single<ECOrders> {
        return ApiClient.getInstance()
            .getOrders(
                viewType,
                orderFilterOption?.paymentType,
                orderFilterOption?.paymentStatus,
                orderFilterOption?.orderStatus,
                orderFilterOption?.shippingStatus,
                orderFilterOption?.escrowStatus,
                fromTime,
                toTime,
                offset,
                pageSize,
                peerId
            )
    }

    suspend fun closeEscrowOrder(orderId: String): Escrow {
        // The Single is subscribed at once inside the suspension. The coroutine resumes with the
        // escrow on success, or the Single's error is thrown at the call site.
        return suspendCancellableCoroutine { continuation ->
            ApiClient.getInstance()
                .closeEscrowOrder(orderId)
                .doOnSubscribe { disposable ->
                    continuation.invokeOnCancellation {
                        // Cancelling the coroutine disposes the subscription. This drops the
                        // request, so neither callback resumes the continuation afterwards.
                        disposable.dispose()
                    }
                }
                .subscribe(
                    { escrow ->
                        continuation.resume(escrow)
                    },
                    { throwable -> continuation.resumeWithException(throwable) }
                )
        }
    }
}
