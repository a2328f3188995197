package com.yahoo.mobile.client.android.ecauction.adapters

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import androidx.paging.PagingRequestHelper
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.database.entity.OrderEntity
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.models.RequestState
import com.yahoo.mobile.client.android.ecauction.models.repositories.OrderFilterOption
import com.yahoo.mobile.client.android.ecauction.models.repositories.OrdersRepository
import com.yahoo.mobile.client.android.ecauction.util.extension.createStatusLiveData
import com.yahoo.mobile.client.android.ecauction.viewmodel.Event
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * Fills the my-orders database from the orders API: the first page when the list is empty (or on
 * refresh), the next one when the list reaches its last stored order. [handleResponse] stores each
 * page (true: the first page, which replaces what is stored). Orders of the last 180 days are listed.
 */
class MyOrdersBoundaryCallback(
    private val viewType: ECConstants.OrderViewType,
    private val ordersRepository: OrdersRepository,
    private val pageSize: Int,
    private val ioExecutor: Executor,
    private val orderOption: OrderFilterOption?,
    private val handleResponse: (orders: List<ECOrder>, isRefresh: Boolean) -> Unit
) : PagedList.BoundaryCallback<OrderEntity>() {

    val helper = PagingRequestHelper(ioExecutor)

    /**
     * The total the API reports for the query.
     */
    val totalCountState: LiveData<Int> = MutableLiveData()

    /**
     * The state of the first page's request.
     */
    val initRequestState: LiveData<Event<RequestState>> = MutableLiveData()

    /**
     * The state of the next pages' requests.
     */
    val requestState: LiveData<Event<RequestState>> = helper.createStatusLiveData()

    override fun onZeroItemsLoaded() {
        onZeroItemsLoaded(null, null, null)
    }

    /**
     * Loads the first page; the callbacks hear of its start, success and failure.
     */
    fun onZeroItemsLoaded(
        onInitCallback: (() -> Unit)?,
        onSuccessCallback: (() -> Unit)?,
        onFailedCallback: ((Throwable) -> Unit)?
    ) {
        helper.runIfNotRunning(PagingRequestHelper.RequestType.INITIAL) { callback ->
            onInitCallback?.invoke()
            (initRequestState as MutableLiveData).postValue(Event(RequestState.LOADING))
            fetch(0, true, callback, {
                initRequestState.postValue(Event(RequestState.LOADED))
                onSuccessCallback?.invoke()
            }, {
                initRequestState.postValue(Event(RequestState.error(it.message)))
                onFailedCallback?.invoke(it)
            })
        }
    }

    override fun onItemAtEndLoaded(itemAtEnd: OrderEntity) {
        val offset = itemAtEnd.indexInResponse + 1
        // The API has no more orders than it counted.
        if (offset >= (totalCountState.value ?: Int.MAX_VALUE)) return
        helper.runIfNotRunning(PagingRequestHelper.RequestType.AFTER) { callback ->
            fetch(offset, false, callback, {}, {})
        }
    }

    private fun fetch(
        offset: Int,
        isRefresh: Boolean,
        callback: PagingRequestHelper.Request.Callback,
        onSuccess: () -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        val now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        ordersRepository.getOrders(viewType, now - TimeUnit.DAYS.toSeconds(QUERY_DAYS), now, offset, pageSize, null, orderOption)
            .subscribe({ orders ->
                ioExecutor.execute {
                    handleResponse(orders.order.orEmpty(), isRefresh)
                    (totalCountState as MutableLiveData).postValue(orders.total)
                    callback.recordSuccess()
                    onSuccess()
                }
            }, {
                callback.recordFailure(it)
                onFailure(it)
            })
    }

    private companion object {
        const val QUERY_DAYS = 180L
    }
}
