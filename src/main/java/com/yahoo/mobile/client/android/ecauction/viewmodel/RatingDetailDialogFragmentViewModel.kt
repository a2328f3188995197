/*
 * Supplies rating details to a dialog, either by fetching the order from the repository or by
 * publishing rating data handed in directly. The constructor chooses the source. A fetched order
 * arrives through orderDetailLiveData, and given ratings arrive through ratingItemDataLiveData.
 * Fetch subscriptions are kept in a CompositeDisposable, which is cleared with the view model.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.models.ECRatings
import com.yahoo.mobile.client.android.ecauction.models.repositories.OrdersRepository
import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.disposables.CompositeDisposable

class RatingDetailDialogFragmentViewModel(
    orderId: String?,
    orderViewType: ECConstants.OrderViewType?,
    ratingItemData: ECRatings?,
    private val ordersRepository: OrdersRepository
) : ViewModel() {

    companion object {
        private val TAG = RatingDetailDialogFragmentViewModel::class.java.simpleName
    }

    private val compositeDisposable = CompositeDisposable()

    private val _orderDetailLiveData = MutableLiveData<ECOrder>()
    val orderDetailLiveData: LiveData<ECOrder>
        get() = _orderDetailLiveData

    private val _ratingItemDataLiveData = MutableLiveData<ECRatings>()

    val ratingItemDataLiveData: LiveData<ECRatings>
        get() = _ratingItemDataLiveData

    init {
        when {
            // An order id with a view type wins even when ratingItemData is also given. If neither
            // is usable, construction fails with IllegalArgumentException.
            orderId?.isNotBlank() == true && orderViewType != null ->
                fetchOrderDetail(orderId, orderViewType)
            ratingItemData != null ->
                _ratingItemDataLiveData.value = ratingItemData
            else -> throw IllegalArgumentException()
        }
    }

    private fun fetchOrderDetail(
        orderId: String,
        orderViewType: ECConstants.OrderViewType,
        withRating: Boolean = true
    ) {
        val disposable = ordersRepository.getOrderDetail(orderId, orderViewType, withRating)
            .subscribe({
                // postValue allows emission from any thread. On error orderDetailLiveData stays
                // empty and the failure is only logged.
                _orderDetailLiveData.postValue(it)
            }, {
                Log.e(TAG, "failed to get order detail: $it")
            })

        compositeDisposable.add(disposable)

    }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
