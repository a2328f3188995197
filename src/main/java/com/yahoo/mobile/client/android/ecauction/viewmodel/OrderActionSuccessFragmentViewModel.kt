/*
 * Loads one order's detail, viewed as the seller, as soon as the view model is built and exposes
 * it as LiveData for the success screen. The RxJava subscription is kept in a composite disposable
 * and disposed when the view model is cleared. A failed request is only logged, so the LiveData
 * then stays empty.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.models.repositories.OrdersRepository
import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.disposables.CompositeDisposable

class OrderActionSuccessFragmentViewModel(
    orderId: String,
    private val ordersRepository: OrdersRepository
) : ViewModel() {
    companion object {
        internal val TAG = OrderActionSuccessFragmentViewModel::class.java.simpleName
    }

    private val compositeDisposable = CompositeDisposable()

    private val _orderDetailLiveData = MutableLiveData<ECOrder>()
    val orderDetailLiveData: LiveData<ECOrder> = _orderDetailLiveData

    init {
        fetchOrderDetail(orderId)
    }

    private fun fetchOrderDetail(orderId: String) {
        compositeDisposable.add(
            ordersRepository.getOrderDetail(
                orderId = orderId,
                orderViewType = ECConstants.OrderViewType.SELLER
            ).subscribe({
                // postValue accepts calls from any thread, so this does not depend on which
                // scheduler the repository delivers on.
                _orderDetailLiveData.postValue(it)
            }, {
                Log.e(TAG, "failed to get order detail: $it")
            }
            )
        )
    }

    override fun onCleared() {
        // Disposing the pending request here stops its callback from posting after the view model
        // is gone.
        compositeDisposable.clear()
        super.onCleared()
    }
}
