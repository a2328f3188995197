/*
 * Shows one kind of the user's bid listings (bid, won or lost) as a paged list and turns the
 * list's clicks into one-shot events for the screen. The paged list is read from a local database,
 * which a remote mediator fills and keeps in step with the server; each entity is wrapped as a
 * record of the matching kind, and a header goes in front of the first record. Checkout adds the
 * listing to the cart with RxJava, and refreshing a listing fetches its detail in a coroutine.
 * Pending Rx requests and coroutines are both cancelled in onCleared.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.ItemSnapshotList
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import androidx.paging.map

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.database.BidListingDatabase
import com.yahoo.mobile.client.android.ecauction.database.ECLiveStorage
import com.yahoo.mobile.client.android.ecauction.database.entity.BidListingEntity
import com.yahoo.mobile.client.android.ecauction.models.ECError
import com.yahoo.mobile.client.android.ecauction.models.repositories.ProductRepository
import com.yahoo.mobile.client.android.ecauction.models.repositories.ShoppingCartRepository
import com.yahoo.mobile.client.android.ecauction.models.uimodel.BidListingUiModel
import com.yahoo.mobile.client.android.ecauction.tasks.BidListingsMediator
import com.yahoo.mobile.client.android.ecauction.tracking.BidListingListFragmentTracker
import com.yahoo.mobile.client.android.ecauction.ui.ECBiddedListingListPopupWindow
import com.yahoo.mobile.client.android.ecauction.ui.ECBiddedListingListPopupWindow.PopupWindowAction
import com.yahoo.mobile.client.android.ecauction.ui.viewholder.BidListingViewHolder
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.ecauction.util.extension.convertToBidListing
import com.yahoo.mobile.client.android.ecauction.util.extension.toBidListingEntity
import com.yahoo.mobile.client.share.logging.Log

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@ExperimentalPagingApi
class MyAuctionBidListingsViewModel(
    bidListingType: ECConstants.BidListingType,
    private val database: BidListingDatabase,
    private val shoppingCartRepository: ShoppingCartRepository,
    private val productRepository: ProductRepository,
    private val tracker: BidListingListFragmentTracker = BidListingListFragmentTracker()
) : ViewModel(),
    BidListingViewHolder.ItemClickEventListener,
    ECBiddedListingListPopupWindow.ECBiddedListingListPopupWindowClickListener {

    /**
     * The mediator reports the server's total count through this callback, and the header below
     * reads that value.
     */
    private val remoteMediator = BidListingsMediator(
        type = bidListingType,
        database = database,
        totalCountUpdatedCallback = { count -> totalCount = count }
    )

    /**
     * Read when the header is built, so the header shows the count from the mediator's latest
     * report, or 0 before any report.
     */
    var totalCount = 0

    /**
     * Pages of 20 are loaded from the database, including the first load, and the mediator fetches
     * more from the server when needed; cachedIn keeps the loaded pages so a new collector, such
     * as a recreated screen, gets them again without a reload.
     */
    val pageFlow: Flow<PagingData<BidListingUiModel>> = Pager(
        config = PagingConfig(
            pageSize = 20,
            enablePlaceholders = false,
            initialLoadSize = 20
        ),
        remoteMediator = remoteMediator,
        pagingSourceFactory = { database.getBidListings().pagingSourceByBidType() }
    ).flow.map { pagingData: PagingData<BidListingEntity> ->
        pagingData.map<BidListingEntity, BidListingUiModel> { entity: BidListingEntity ->
            when (bidListingType) {
                // The record kind comes from the constructor's type, so every record in this list
                // is of one kind.
                ECConstants.BidListingType.BID ->
                    BidListingUiModel.Record.Bid(entity)
                ECConstants.BidListingType.WON ->
                    BidListingUiModel.Record.Won(entity)
                ECConstants.BidListingType.LOST ->
                    BidListingUiModel.Record.Lost(entity)
            }
        }.insertSeparators { before: BidListingUiModel?, after: BidListingUiModel? ->
            if (before == null && after is BidListingUiModel.Record) {
                // Only the slot in front of the first record gets a header, so an empty list shows
                // no header and later pages add none.
                BidListingUiModel.Header(type = bidListingType, totalItemCount = totalCount)
            } else {
                null
            }
        }
    }.cachedIn(viewModelScope)

    private val compositeDisposable = CompositeDisposable()

    /**
     * Errors thrown in coroutines launched on scope are only logged here and are not rethrown.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.e(TAG, "something wrong while execute coroutine function, reason: $throwable")
    }
    /**
     * The SupervisorJob keeps one failed refresh from cancelling the others; unlike
     * viewModelScope, this scope is not cancelled by itself, so onCleared cancels it.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + coroutineExceptionHandler
    )

    data class ItemClickEventPayload(val position: Int, val listingId: String)

    /**
     * Each payload is wrapped in an Event and posted with postValue, which can be called from
     * background threads. If several values are posted before the main thread runs, only the last
     * is delivered.
     */
    private val _itemClickEvent = MutableLiveData<Event<ItemClickEventPayload>>()
    val itemClickEvent: LiveData<Event<ItemClickEventPayload>>
        get() = _itemClickEvent

    data class MoreButtonEventPayload(val buttonView: View, val position: Int)

    private val _moreButtonClickEvent = MutableLiveData<Event<MoreButtonEventPayload>>()
    val moreButtonClickEvent: LiveData<Event<MoreButtonEventPayload>>
        get() = _moreButtonClickEvent

    data class PopupWindowEventPayload(val action: PopupWindowAction?, val position: Int)

    private val _popupWindowClickEvent = MutableLiveData<Event<PopupWindowEventPayload>>()
    val popupWindowClickEvent: LiveData<Event<PopupWindowEventPayload>>
        get() = _popupWindowClickEvent

    private val _paymentClickEvent = MutableLiveData<Event<String>>()
    val paymentClickEvent: LiveData<Event<String>>
        get() = _paymentClickEvent

    /**
     * Carries the listing and the screen name through to the observer that handles a finished
     * checkout.
     */
    data class CheckoutEventPayload(val listingId: String, val screenName: String?)

    private val _checkoutSucceedEvent = MutableLiveData<Event<CheckoutEventPayload>>()
    val checkoutSucceedEvent: LiveData<Event<CheckoutEventPayload>>
        get() = _checkoutSucceedEvent

    /**
     * The error list can be null, and the observer receives it unchanged.
     */
    private val _checkoutFailedEvent = MutableLiveData<Event<List<ECError>?>>()
    val checkoutFailedEvent: LiveData<Event<List<ECError>?>>
        get() = _checkoutFailedEvent

    override fun onCheckoutClicked(
        listingId: String,
        screenName: String?
    ) {
        tracker.logBiddingItemCheckoutButtonClicked()
        checkout(listingId, screenName)
    }

    /**
     * Disposes of pending cart requests and cancels any running listing refreshes so that no event
     * is posted after the screen is gone.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        scope.cancel()
    }

    /**
     * Listings opened from a live stream have tracking data saved in ECLiveStorage; their room ids
     * are sent with the cart request, and for other listings both ids are null.
     */
    private fun checkout(
        listingId: String,
        screenName: String?
    ) {
        val liveListingTracking =
            ECLiveStorage.getInstance().getLiveSalesPerformanceTracking(listingId)

        val disposable = shoppingCartRepository.forceAddToCart(
            listingId = listingId,
            streamingListingUUID = liveListingTracking?.roomListingId,
            streamingRoomId = liveListingTracking?.roomId
        ).subscribe { postResponse ->
            // an "already in cart" error still counts as a successful checkout
            if (postResponse.isPostSuccess ||
                ErrorHandleUtils.isErrorTarget(
                    postResponse.error,
                    "16310005"
                )
            ) {
                _checkoutSucceedEvent.postValue(Event(CheckoutEventPayload(listingId, screenName)))
            } else {
                _checkoutFailedEvent.postValue(Event(postResponse.error))
            }
        }

        // Keeping the subscription lets onCleared dispose of it if the request is still running.
        if (disposable != null) {
            compositeDisposable.add(disposable)
        }
    }

    /**
     * The click is logged with its position and title before the event is posted.
     */
    override fun onItemClicked(position: Int, listingId: String, listingTitle: String) {
        tracker.logBidItemClicked(position = position, listingId = listingId, listingTitle = listingTitle)
        _itemClickEvent.postValue(Event(ItemClickEventPayload(position, listingId)))
    }

    override fun onMoreButtonClicked(buttonView: View, position: Int) {
        _moreButtonClickEvent.postValue(Event(MoreButtonEventPayload(buttonView, position)))
    }

    /**
     * Only the order id is passed on to the observer.
     */
    override fun onPaymentClicked(orderId: String) {
        tracker.logBiddingItemPaymentButtonClicked()
        _paymentClickEvent.postValue(Event(orderId))
    }

    /**
     * Only the BID and QA actions are logged; every action, including null, is still posted with
     * its position.
     */
    override fun onPopupWindowItemClick(action: PopupWindowAction?, position: Int) {
        when (action) {
            PopupWindowAction.BID -> {
                tracker.logBiddingItemBidOptionClicked()
            }
            PopupWindowAction.QA -> {
                tracker.logBiddingItemQnaOptionClicked()
            }
            else -> {
            }
        }

        _popupWindowClickEvent.postValue(
            Event(
                PopupWindowEventPayload(
                    action = action,
                    position = position
                )
            )
        )
    }

    /**
     * Refreshes one listing in the local database from a fresh product detail, but only if that
     * listing is among the records now loaded.
     */
    fun updateBidListing(snapshotList: ItemSnapshotList<BidListingUiModel>?, listingId: String) {
        if (listingId.isEmpty()) {
            Log.w(TAG, "listing id should not be empty when trying update bid listing")
            return
        }
        // The detail is fetched off the main thread; a failure here is logged by the scope's
        // handler.
        scope.launch(Dispatchers.IO) {
            val detail = productRepository.getProductDetail(listingId, true, true)
            // if no error occurs and the id is not empty, then update localized data
            val shouldUpdate = (detail.error?.isEmpty() ?: true) && detail.id?.isEmpty() != true
            if (!shouldUpdate) {
                return@launch
            }

            // A null snapshot skips the update. Headers are filtered out, and any stops at the
            // first record with a matching id, so at most one entity is written.
            snapshotList?.asSequence()?.filter { item ->
                item is BidListingUiModel.Record
            }?.any { item ->
                val isContain = (item as BidListingUiModel.Record).entity.bidListingId == detail.id
                if (isContain) {
                    val updatedBidListing = detail.convertToBidListing().toBidListingEntity()
                    // Writing through the mediator changes the database, and the paging source
                    // then emits the refreshed item to pageFlow.
                    remoteMediator.updateBidListing(updatedBidListing)
                }
                isContain
            }
        }
    }

    companion object {
        /**
         * Tag used for the log lines written by this class.
         */
        private const val TAG = "MyAuctionBidListingsViewModel"
    }
}
