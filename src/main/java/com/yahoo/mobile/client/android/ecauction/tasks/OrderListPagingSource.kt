/*
 * Pages a user's orders, as buyer or seller, into Paging 3 from a time-windowed repository query
 * that starts at the last 90 days and can widen once to 180 days. load runs loadInitial for the
 * first page and loadRange after that, and bridges each Rx Single into a suspend call. The
 * instance fields carry the window, the running offset and the server total between calls, so
 * loads must run one after another and the source is append-only.
 */
package com.yahoo.mobile.client.android.ecauction.tasks

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.models.ECOrders
import com.yahoo.mobile.client.android.ecauction.models.repositories.OrdersRepository
import com.yahoo.mobile.client.android.ecauction.rxjava.FlowableExponentialBackoff
import com.yahoo.mobile.client.share.logging.Log

import io.reactivex.ObservableSource
import io.reactivex.Single

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

import org.threeten.bp.Instant
import org.threeten.bp.temporal.ChronoUnit

class OrderListPagingSource(private val ordersRepository: OrdersRepository, private val viewType: ECConstants.OrderViewType, private val peerId: String?) : PagingSource<Int, ECOrder>() {
    /**
     * Window length in days, either INITIAL_DURATION or MAX_DURATION; reaching MAX_DURATION means
     * the window cannot widen again.
     */
    private var currentDuration = 0L
    /**
     * Window bounds in epoch seconds, fixed by loadInitial; the end never moves after that.
     */
    private var timeCreatedFrom = 0L
    private var timeCreatedTo = 0L
    /**
     * Count of orders delivered so far; it is read before a load and advanced after it, which is
     * why overlapping loads would corrupt it.
     */
    private var nextOffset = 0
    /**
     * Total reported by the latest response for the current window.
     */
    private var totalCount = 0

    /**
     * Moves the start back another 90 days, so a window from now-90d becomes now-180d.
     */
    private fun adjustQueryDuration() {
        currentDuration = MAX_DURATION.toLong()
        val timeFrom = Instant.ofEpochSecond(timeCreatedFrom).minus(INITIAL_DURATION.toLong(), ChronoUnit.DAYS)
        timeCreatedFrom = timeFrom.epochSecond
    }

    private fun getECOrdersSingle(offset: Int, pageSize: Int): Single<ECOrders> {
        return if (viewType == ECConstants.OrderViewType.BUYER) {
            ordersRepository.getOrdersAsBuyer(timeCreatedFrom, timeCreatedTo, offset, pageSize, peerId)
        } else {
            ordersRepository.getOrdersAsSeller(timeCreatedFrom, timeCreatedTo, offset, pageSize, peerId)
        }
    }

    /**
     * With 30 orders found over 180 days, offset 30 ends paging, but over 90 days it does not,
     * because the window can still widen.
     */
    private fun hasNoMoreRequiredData(offset: Int): Boolean {
        return offset >= totalCount && currentDuration >= MAX_DURATION
    }

    private fun shouldExtendQueryDuration(offset: Int): Boolean {
        return offset == totalCount && currentDuration < MAX_DURATION
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ECOrder> {
        // A null key means the first load or a refresh.
        val position = params.key ?: 1
        val pageSize = params.loadSize
        val offset = nextOffset
        Log.d(TAG, "page key: $position loadSize: $pageSize, offset: $offset")
        return try {
            val orders: List<ECOrder> = if (position == 1) loadInitial(pageSize) else loadRange(offset, pageSize)
            val ordersCount = orders.size
            nextOffset += ordersCount
            // Paging stops when the first page comes back empty or nothing is left even in the
            // widest window.
            val nextPage = if (offset == 0 && ordersCount == 0 || hasNoMoreRequiredData(nextOffset)) {
                null
            } else {
                position + 1
            }
            Log.d(TAG, "order size: $ordersCount, next key: $nextPage, next offset: $nextOffset")
            // The previous key is always null, so pages are only appended.
            LoadResult.Page(orders, null, nextPage)
        } catch (e: Throwable) {
            LoadResult.Error(e)
        }
    }

    private suspend fun loadInitial(loadSize: Int): List<ECOrder> = suspendCancellableCoroutine { cont ->
        currentDuration = INITIAL_DURATION.toLong()
        val now = Instant.now()
        timeCreatedFrom = now.minus(currentDuration, ChronoUnit.DAYS).epochSecond
        timeCreatedTo = now.epochSecond

        // Disposing on cancellation stops the request if the coroutine is cancelled.
        getECOrdersSingle(0, loadSize)
            .doOnSubscribe { disposable -> cont.invokeOnCancellation { disposable.dispose() } }
            .doOnSuccess { totalCount = it.total }
            .flattenAsObservable { it.order }
            // Nothing in the initial window: widen the time range and query again
            .switchIfEmpty(ObservableSource<ECOrder> { observer ->
                adjustQueryDuration()
                // This query uses offset 0 again, since nothing has been loaded yet, and forwards
                // its orders to the outer stream.
                getECOrdersSingle(0, loadSize)
                    .doOnSuccess { totalCount = it.total }
                    .flattenAsObservable { it.order }
                    .doOnError { observer.onError(it) }
                    .doOnComplete { observer.onComplete() }
                    .forEach { observer.onNext(it) }
            })
            .toList()
            .subscribe({
                cont.resume(it)
            }, {
                cont.resumeWithException(it)
            })
    }

    private suspend fun loadRange(offset: Int, loadSize: Int): List<ECOrder> = suspendCancellableCoroutine { cont ->
        if (hasNoMoreRequiredData(offset)) {
            cont.resume(listOf())
        }

        // Example: the total is 30 in 90 days and offset reaches 30, so the window widens to 180
        // days and the query continues at offset 30.
        if (shouldExtendQueryDuration(offset)) {
            adjustQueryDuration()
        }

        // On failure, the request is retried through FlowableExponentialBackoff using
        // RETRY_MAX_COUNTS and RETRY_DELAY_TIME.
        getECOrdersSingle(offset, loadSize)
            .doOnSubscribe { disposable -> cont.invokeOnCancellation { disposable.dispose() } }
            .doOnSuccess { totalCount = it.total }
            .map { it.order }
            .retryWhen(FlowableExponentialBackoff(RETRY_MAX_COUNTS, RETRY_DELAY_TIME))
            .subscribe({
                cont.resume(it)
            }, {
                cont.resumeWithException(it)
            })
    }

    /**
     * A null refresh key makes a refresh start over at loadInitial.
     */
    override fun getRefreshKey(state: PagingState<Int, ECOrder>): Int? {
        return null
    }

    companion object {
        private const val TAG = "OrderListPagingSource"
        /**
         * Both durations are in days: 90 at first and 180 at most.
         */
        private const val INITIAL_DURATION = 90
        private const val MAX_DURATION = INITIAL_DURATION * 2
        private const val RETRY_MAX_COUNTS = 5
        private const val RETRY_DELAY_TIME = 200L
    }
}
