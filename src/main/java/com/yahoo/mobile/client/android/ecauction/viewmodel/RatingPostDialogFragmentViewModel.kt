/*
 * Supplies a rating dialog with an order and a list of canned rating messages through LiveData,
 * and lets the caller save a message as a new canned one. The constructor picks the order's
 * source: it fetches the order when given a non-blank orderId and a view type, publishes the
 * passed order directly otherwise, and throws when it has neither. Both valid branches also load
 * canned messages. Order fetches run as Rx subscriptions, while canned-message work runs as IO
 * coroutines in a main-dispatcher scope. onCleared ends both kinds of work.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.models.repositories.OrdersRepository
import com.yahoo.mobile.client.android.ecauction.models.repositories.RatingRepository
import com.yahoo.mobile.client.share.logging.Log

import io.reactivex.disposables.CompositeDisposable

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class RatingPostDialogFragmentViewModel(
    orderId: String?,
    orderViewType: ECConstants.OrderViewType?,
    order: ECOrder?,
    private val ordersRepository: OrdersRepository,
    private val ratingRepository: RatingRepository
) : ViewModel() {

    /**
     * Holds the order-detail subscription so that onCleared can dispose it.
     */
    private val compositeDisposable = CompositeDisposable()

    private val _orderDetailLiveData: MutableLiveData<ECOrder> = MutableLiveData()
    val orderDetailLiveData: LiveData<ECOrder> = _orderDetailLiveData

    private val _cannedRatingMessagesLiveData: MutableLiveData<List<String>> = MutableLiveData()
    val cannedRatingMessagesLiveData: LiveData<List<String>> = _cannedRatingMessagesLiveData

    /**
     * Only logs the failure, so a failed load leaves its LiveData without a value instead of
     * crashing.
     */
    private val coroutineExceptionHandler = object : AbstractCoroutineContextElement(
        CoroutineExceptionHandler
    ), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e(TAG, "uncaught coroutine exception: $exception")
        }
    }
    /**
     * SupervisorJob keeps one failed launch from cancelling the other coroutines in this scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob() + coroutineExceptionHandler)

    init {
        // A usable orderId takes priority over a passed order, so a blank or null id falls through
        // to the order branch.
        if (orderId.isNullOrBlank().not() && orderViewType != null) {
            fetchOrderDetail(orderId!!, orderViewType)
            fetchCannedRatingMessages()
        } else {
            if (order != null) {
                (orderDetailLiveData as MutableLiveData).value = order
                fetchCannedRatingMessages()
            } else {
                // should not happen
                throw IllegalArgumentException()
            }
        }
    }

    private fun fetchCannedRatingMessages() {
        // Runs off the main thread, so the result is delivered with postValue rather than
        // setValue.
        scope.launch(Dispatchers.IO) {
            val data = ratingRepository.getCannedRatingMessages()
            _cannedRatingMessagesLiveData.postValue(data)
        }
    }

    private fun fetchOrderDetail(
        orderId: String,
        orderViewType: ECConstants.OrderViewType,
        withRating: Boolean = true
    ) {
        val disposable = ordersRepository.getOrderDetail(orderId, orderViewType, withRating)
            .subscribe(
                {
                    // postValue accepts a value from whatever thread the subscription emits on.
                    _orderDetailLiveData.postValue(it)
                },
                {
                    // The error is only logged, so observers never receive an order for this id.
                    Log.e(TAG, "failed to fetch order detail: $it")
                }
            )
        compositeDisposable.add(disposable)
    }

    fun saveAsCannedRatingMessage(message: String) {
        // Fire-and-forget: nothing is published afterwards, and any exception goes to the logging
        // handler.
        scope.launch(Dispatchers.IO) {
            ratingRepository.saveAsCannedRatingMessage(message)
        }
    }

    override fun onCleared() {
        // Disposing before cancelling stops both the Rx fetch and the coroutines, so no late
        // postValue reaches a cleared model.
        compositeDisposable.dispose()
        scope.cancel()
        super.onCleared()
    }

    companion object {
        internal val TAG =
            RatingPostDialogFragmentViewModel::class.java.simpleName
    }
}
