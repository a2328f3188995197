/*
 * Shows one view type's orders as a paged list read from the local database, using network pages
 * to fill it. The paged query becomes LiveData, and a MyOrdersBoundaryCallback loads more when the
 * user nears the edge of the stored rows. Each network page comes back through
 * insertOrdersToDatabase, which numbers the rows by their position in the response. A refresh
 * trigger feeds a switchMap that starts a load from zero items and reports its progress. getOrders
 * returns the list, its states and its refresh and retry actions as one Record.
 */
package com.yahoo.mobile.client.android.ecauction.models.repositories

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.PagedList
import androidx.paging.toLiveData

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.adapters.MyOrdersBoundaryCallback
import com.yahoo.mobile.client.android.ecauction.database.MyOrdersDatabase
import com.yahoo.mobile.client.android.ecauction.database.entity.OrderEntity
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.models.Record
import com.yahoo.mobile.client.android.ecauction.models.RequestState
import com.yahoo.mobile.client.android.ecauction.viewmodel.Event

import java.util.concurrent.Executor
import java.util.concurrent.Executors

class MyOrdersDbRepository(
    private val viewType: ECConstants.OrderViewType,
    private val orderFilterOption: OrderFilterOption? = null,
    private val database: MyOrdersDatabase,
    private val ordersRepository: OrdersRepository,
    private val pageSize: Int = DEFAULT_NETWORK_PAGE_SIZE,
    /**
     * Thread pool restricted to one thread for database write operations
     */
    private val ioExecutor: Executor = Executors.newSingleThreadExecutor()
) {
    companion object {
        private const val DEFAULT_NETWORK_PAGE_SIZE = 20
    }

    /**
     * Placeholders are off, so the list holds only loaded rows. With the default page size of 20,
     * the next page is requested once the user is within 40 items of the end. The config is lazy,
     * so it is built on the first call to getOrders.
     */
    private val pagedListConfig by lazy {
        PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPageSize(pageSize)
            .setPrefetchDistance(2 * pageSize)
            .build()
    }

    /**
     * The order at index of a page that starts at startIndex keeps that place in the list.
     */
    private fun orderEntityMapper(startIndex: Int): (Int, ECOrder) -> OrderEntity = { index, order ->
        OrderEntity(order.id!!, order).apply { indexInResponse = startIndex + index }
    }

    /**
     * The filter runs before mapIndexed, so dropped orders leave no gaps in the numbering. For
     * example, [a, no id, b] with startIndex 40 gives a→40 and b→41. This filter also keeps
     * order.id!! in the mapper from throwing.
     */
    private fun buildOrderEntityList(orders: List<ECOrder>, startIndex: Int) =
        orders
            .asSequence()
            .filter { !it.id.isNullOrEmpty() }
            .mapIndexed(orderEntityMapper(startIndex))
            .toList()

    @WorkerThread
    private fun insertOrdersToDatabase(orders: List<ECOrder>, isRefresh: Boolean) {
        // An empty appended page writes nothing; an empty refresh still clears the old rows.
        if (orders.isEmpty() && !isRefresh) {
            return
        }
        // Deleting and reinserting run in one transaction. Without it, the paged query could see
        // an empty table between the two steps.
        if (isRefresh) {
            database.runInTransaction {
                database.myOrders.deleteAll()

                val startIndex = 0
                database.myOrders.insertAll(buildOrderEntityList(orders, startIndex))
            }
        } else {
            // An appended page is numbered from the index the DAO reports, so its rows sort after
            // the rows already stored.
            val startIndex = database.myOrders.getNextIndex()
            database.myOrders.insertAll(buildOrderEntityList(orders, startIndex))
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Refresh: purpose to refresh all loaded data (reset list)
    private fun refresh(callback: MyOrdersBoundaryCallback): LiveData<Event<RequestState>> {
        // Each refresh gets its own LiveData. postValue is used because the callbacks may run off
        // the main thread.
        val refreshStateLiveData = MutableLiveData<Event<RequestState>>()
        silentRefresh(
            callback,
            onInitCallback = { refreshStateLiveData.postValue(Event(RequestState.LOADING)) },
            onSuccessCallback = { refreshStateLiveData.postValue(Event(RequestState.LOADED)) },
            onFailedCallback = {
                refreshStateLiveData.postValue(Event(RequestState.error(it.message)))
            }
        )
        return refreshStateLiveData
    }

    private fun silentRefresh(
        callback: MyOrdersBoundaryCallback,
        onInitCallback: (() -> Unit)? = null,
        onSuccessCallback: (() -> Unit)? = null,
        onFailedCallback: ((Throwable) -> Unit)? = null
    ) {
        // A refresh is a new first load. silentRefresh passes null callbacks, so nothing is
        // reported.
        callback.onZeroItemsLoaded(onInitCallback, onSuccessCallback, onFailedCallback)
    }

    fun getOrders(): Record<OrderEntity> {
        // create a boundary callback which will observe when the user reaches to the edges of
        // the list and update the database with extra data.
        val boundaryCallback = MyOrdersBoundaryCallback(
            viewType = viewType,
            ordersRepository = ordersRepository,
            pageSize = pageSize,
            ioExecutor = ioExecutor,
            orderOption = orderFilterOption,
            handleResponse = this::insertOrdersToDatabase
        )
        // we are using a monoid for our refresh trigger
        val monoidRefreshTriggerValue = MutableLiveData<Unit?>()
        // Each trigger calls refresh again and moves observers to the new state LiveData. The
        // refresh starts only while refreshState has an active observer.
        val refreshState = Transformations.switchMap(monoidRefreshTriggerValue) {
            refresh(boundaryCallback)
        }

        /**
         * Fires the refresh trigger, which starts a new refresh of the list
         */
        fun refreshDb() {
            // setValue notifies observers even when it sets the same null, so every call starts a
            // refresh. It must be called on the main thread.
            monoidRefreshTriggerValue.value = null
        }

        // The boundary callback is called when the query returns no rows or when the user reaches
        // the last loaded row.
        val dbPagedList = database.myOrders
            .queryPagedOrders()
            .toLiveData(
                pagedListConfig,
                boundaryCallback = boundaryCallback
            )

        val totalCount = boundaryCallback.totalCountState
        val initRequestState = boundaryCallback.initRequestState
        val requestState = boundaryCallback.requestState
        val retry: () -> Unit = { boundaryCallback.helper.retryAllFailed() }

        // Record takes its arguments by position, so this order must match its constructor.
        return Record(
            dbPagedList,
            totalCount,
            initRequestState,
            requestState,
            refreshState,
            ::refreshDb,
            retry,
            { silentRefresh(boundaryCallback) }
        )
    }

    /**
     * This runs on the caller's thread, not on ioExecutor, so callers should keep it off the main
     * thread.
     */
    fun updateOrder(orderEntity: OrderEntity) {
        database.runInTransaction {
            database.myOrders.updateOrder(orderEntity)
        }
    }
}
