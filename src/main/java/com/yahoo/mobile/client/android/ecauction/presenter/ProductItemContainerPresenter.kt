/*
 * Turns the store's product stream and the page's taps into view calls. startPresenting subscribes
 * to the store's detail, cart-menu and live-list observables on the main thread. Each detail
 * notification either shows an error or illegal-listing message, or sets up the footer and like
 * button; it also serves a pending bid toast and screen log. Footer, bid and seller-menu actions
 * call the store, and their answers either refetch the product or go through showError and
 * showErrors. Every subscription, in-flight actions included, sits in one CompositeDisposable that
 * stopPresenting clears, so answers arriving after stop are dropped.
 */
package com.yahoo.mobile.client.android.ecauction.presenter

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.database.ECLiveStorage
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.datamanager.FollowedItemsManager
import com.yahoo.mobile.client.android.ecauction.delegate.AbstractLikeEventDelegate
import com.yahoo.mobile.client.android.ecauction.event.PostType
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.fragments.ECBiddingPanelDialogFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ECCheckOutFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ECMyOrderDetailFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ECProductItemSpecChooserFragment
import com.yahoo.mobile.client.android.ecauction.models.ECCupidCampaigns
import com.yahoo.mobile.client.android.ecauction.models.ECError
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.ecauction.models.ECPostResponseBase
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.models.ECUserListingsPromotions
import com.yahoo.mobile.client.android.ecauction.models.PostResponseInfo
import com.yahoo.mobile.client.android.ecauction.models.ProductItemContainerStore
import com.yahoo.mobile.client.android.ecauction.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.tracking.ProductItemContainerTracker
import com.yahoo.mobile.client.android.ecauction.ui.ProductFooterView
import com.yahoo.mobile.client.android.ecauction.util.AucTripleDotsUtils
import com.yahoo.mobile.client.android.ecauction.util.BidUtils
import com.yahoo.mobile.client.android.ecauction.util.ECLiveUtils
import com.yahoo.mobile.client.android.ecauction.util.ECProductHelper
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.ecauction.util.extension.isRestrictedProduct
import com.yahoo.mobile.client.android.ecauction.view.ProductItemContainerView
import com.yahoo.mobile.client.android.libs.auction.ui.ScaleAnimSelectorImageView
import com.yahoo.mobile.client.share.logging.Log

import io.reactivex.Notification
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.CoroutineScope

import org.greenrobot.eventbus.EventBus

/**
 * Drives ProductItemContainerFragment: the product's store, the footer's buyer actions (cart,
 * buy now, bids, checkout, order, chat), the like button, the seller menu and the page's errors.
 */
class ProductItemContainerPresenter(viewModelScope: CoroutineScope, private val productId: String) :
    Presenter<ProductItemContainerView>,
    ProductFooterView.OnProductFooterButtonClickListener,
    AbstractLikeEventDelegate.OnLikeEventListener<ECProductDetail>,
    ECProductItemSpecChooserFragment.OnSpecChooserListener {

    val store = ProductItemContainerStore(viewModelScope, productId)
    private val tracker = ProductItemContainerTracker()
    private val compositeDisposable = CompositeDisposable()
    private var view: ProductItemContainerView? = null

    /**
     * The screen is logged once the product is known, as its listing type names the screen.
     */
    private var isLogScreenPending = false
    /**
     * Set by a successful bid; the next detail notification shows the bid toast with the refetched
     * product and clears the flag.
     */
    private var isBidToastPending = false

    fun getProductDetail(): ECProductDetail? = store.getProductDetail()

    fun getCupidCampaigns(): ECCupidCampaigns? = store.getCupidCampaigns()

    fun getUserListingsPromotions(): ECUserListingsPromotions? = store.getListingsPromotions()

    override fun attachView(view: ProductItemContainerView) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun startPresenting() {
        compositeDisposable.add(
            store.getProductDetailNotificationObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onProductDetailNotification(it) }
        )
        // Cart-menu visibility and the live candidate list state go straight to the view whenever
        // the store emits them.
        compositeDisposable.add(
            store.getShowCartMenuObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { view?.setCartMenuItemVisibility(it) }
        )
        compositeDisposable.add(
            store.getShowLiveCandidateListObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { view?.setLiveCandidateListMenuItemActivatedState(it) }
        )
    }

    override fun stopPresenting() {
        compositeDisposable.clear()
    }

    private fun onProductDetailNotification(notification: Notification<ECProductDetail>) {
        // With no view attached the notification is dropped, so a pending bid toast or screen log
        // waits for a later one.
        val view = view ?: return
        val productDetail = notification.value
        // An RxJava Notification has no value unless it is onNext; for onComplete the error is
        // null as well, so that case falls to the common error.
        if (productDetail == null) {
            val errors = (notification.error as? ApiRequestException)?.errors
            when {
                // A not-exist error wins over any other API errors in the same list.
                ErrorHandleUtils.isErrorTarget(errors, ErrorHandleUtils.ERROR_ITEM_NOT_EXIST) -> view.showNonexistentMessage()
                !errors.isNullOrEmpty() -> view.showWithHandledError(errors)
                else -> view.showWithCommonError()
            }
            return
        }
        // An illegal listing (status 4) is shown only to its seller, who may still delete it.
        if (productDetail.status == STATUS_ILLEGAL && !ECAccountManager.getInstance().isCurrentUser(productDetail.sellerId)) {
            view.showIllegalMessage()
            return
        }
        // A restricted product still gets its footer and like button; the policy fragment is shown
        // on top.
        view.setStatusOfFooter(productDetail)
        view.setProductLikeEventListener(productDetail)
        // The liked state comes from FollowedItemsManager, while the count comes from the fetched
        // detail.
        view.setProductLikeStatus(FollowedItemsManager.getInstance().hasItem(productDetail.id), productDetail.watchlistCount.toString())
        view.setProductFooterVisibility(true)
        if (productDetail.isRestrictedProduct()) {
            view.showRestrictedContentPolicyFragment()
        }
        // Checked after the error and illegal-listing returns, so a notification that ends there
        // keeps the toast pending.
        if (isBidToastPending) {
            isBidToastPending = false
            BidUtils.showToastAfterBiddingSuccess(productDetail)
        }
        logScreenIfReady(productDetail)
    }

    fun logScreen() {
        isLogScreenPending = true
        // If the detail is not loaded yet, the flag waits for onProductDetailNotification. For
        // example, logScreen called before the first load logs once on that load, and later
        // refreshes do not log again because the flag is cleared.
        store.getProductDetail()?.let { logScreenIfReady(it) }
    }

    private fun logScreenIfReady(productDetail: ECProductDetail) {
        if (!isLogScreenPending) return
        isLogScreenPending = false
        // Only BID and IMMEDIATE_BID get their own screen names; every other listing type is
        // logged as buy-now.
        val screenName = when (ECProductHelper.getListingType(productDetail.type, productDetail.bid)) {
            ECProductHelper.BID -> FlurryTracker.SCREEN_NAME_ITEM_BIDDING
            ECProductHelper.IMMEDIATE_BID -> FlurryTracker.SCREEN_NAME_ITEM_BIDDINGNOW
            else -> FlurryTracker.SCREEN_NAME_ITEM_BUYNOW
        }
        val params = ECEventParams()
            .setTarget(productDetail.id, productDetail.title)
            .setTargetSeller(productDetail.sellerId)
            .setTargetCatpath(store.getProductCategories()?.categoryPathString)
        FlurryTracker.logScreen(screenName, FlurryTracker.EVENT_NAME_ITEM_VIEW_CLASSIC, params)
    }

    fun setVideoWatchedForTracking() {
        tracker.setVideoWatched()
    }

    // region footer

    override fun onFooterButtonClick(action: ProductFooterView.FooterButtonAction) {
        // A tap made before the detail loads, or with no view attached, is ignored.
        val productDetail = store.getProductDetail() ?: return
        val view = view ?: return
        when (action) {
            ProductFooterView.FooterButtonAction.ADD_TO_CART ->
                showSpecChooser(productDetail, ECProductItemSpecChooserFragment.ActionType.ADD_TO_CART)
            ProductFooterView.FooterButtonAction.BUY_NOW ->
                showSpecChooser(productDetail, ECProductItemSpecChooserFragment.ActionType.BUY_NOW)
            ProductFooterView.FooterButtonAction.BID -> {
                tracker.actionBidClicked(productDetail, store.getProductCategories())
                view.showFragmentWithinChildFragmentManager(ECBiddingPanelDialogFragment.newInstance(productId))
            }
            ProductFooterView.FooterButtonAction.BID_IMMEDIATE -> view.showBidImmediateConfirmDialog(productDetail)
            ProductFooterView.FooterButtonAction.CHECKOUT -> checkout(productDetail)
            ProductFooterView.FooterButtonAction.PAYMENT,
            ProductFooterView.FooterButtonAction.CHECK_ORDER -> {
                // Payment and check-order both open the buyer's order detail. With no bid or
                // transaction status the order id is null, and a null fragment from newInstance
                // opens nothing.
                val orderId = productDetail.bid?.transactionStatus?.orderId
                ECMyOrderDetailFragment.newInstance(
                    ECMyOrderDetailFragment.PageType.ORDER_LIST, ECConstants.OrderViewType.BUYER, orderId
                )?.let { view.pushFragment(it) }
            }
            // The callback reads this.view when the fragment arrives, so a view detached in the
            // meantime is skipped; failures are only logged.
            ProductFooterView.FooterButtonAction.CHAT -> compositeDisposable.add(
                AucTripleDotsUtils.createSingleTypeChannelFragment(
                    productDetail.sellerId,
                    with(AucTripleDotsUtils) { productDetail.toMessageContent() }
                ).subscribe({ this.view?.showChannelFragment(it) }, { Log.e(TAG, it) })
            )
            // An ended bid has no action.
            ProductFooterView.FooterButtonAction.BID_END -> Unit
        }
    }

    private fun showSpecChooser(productDetail: ECProductDetail, actionType: ECProductItemSpecChooserFragment.ActionType) {
        // Zero or negative stock stops both cart and buy-now with a toast before the chooser
        // opens.
        if (productDetail.totalQuantity <= 0) {
            view?.showToast(R.string.auc_product_item_status_no_item)
            return
        }
        val chooser = ECProductItemSpecChooserFragment.newInstance(productDetail, actionType)
        // Registered so that onSpecChooserOK can track the chosen spec.
        chooser.setOnSpecChooserListener(this)
        view?.showFragmentWithinChildFragmentManager(chooser)
    }

    /**
     * A won bid goes to the cart first (with the live room it was sold in, if any); an
     * already-in-cart answer still opens the seller's checkout.
     */
    private fun checkout(productDetail: ECProductDetail) {
        // Without live tracking for this product, both room ids are passed as null.
        val liveTracking = ECLiveStorage.getInstance().getLiveSalesPerformanceTracking(productId)
        compositeDisposable.add(
            store.forceAddToCart(productId, liveTracking?.roomListingId, liveTracking?.roomId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isPostSuccess || ErrorHandleUtils.isErrorTarget(response.error, ERROR_ALREADY_IN_CART)) {
                        // The live sales report is posted only once the cart answer counts as
                        // success.
                        ECLiveUtils.postLiveListingSalesPerformanceTracking(TAG, productId)
                        view?.pushFragment(ECCheckOutFragment.newInstance(productDetail.seller?.screenName))
                    } else {
                        showErrors(response.error)
                    }
                }, { showError(it) })
        )
    }

    override fun onSpecChooserOK(checkOut: Boolean, product: ECProductDetail) {
        tracker.trackSpecChosenOK(checkOut, product, store.getProductCategories())
    }

    override fun onAddToCartButtonClicked() {}

    override fun onPayNowButtonClicked() {}

    fun onBuyNowAndDirectToCheckout(eventObject: ECEventObject) {
        store.fetchDataFromBuyNow(eventObject)
    }

    // endregion

    // region bid

    fun postBid(bidWay: ECProductHelper.BidWay, listingId: String, buyNowPrice: Int) {
        // Every answer, success or failure, goes to onBidPosted; thrown errors go to showError.
        compositeDisposable.add(
            store.postBid(bidWay, listingId, buyNowPrice)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> onBidPosted(response) }, { showError(it) })
        )
    }

    private fun onBidPosted(response: ECPostResponseBase) {
        if (response.isPostSuccess) {
            isBidToastPending = true
            // fetchData(true) refetches the product; the toast itself waits for the next detail
            // notification.
            store.fetchData(true)
        } else {
            showErrors(response.error)
        }
    }

    /**
     * The bidding panel posts its success as a sticky event: it is taken off once handled, so
     * that the next start does not refresh again.
     */
    fun onBiddingPanelPostSuccess() {
        EventBus.getDefault().removeStickyEvent(ECEventObject::class.java)
        store.fetchData(true)
    }

    // endregion

    // region like

    override fun onClicked(view: ScaleAnimSelectorImageView?, isOriginStateActivated: Boolean, data: ECProductDetail?) {
        data ?: return
        tracker.onListingLikeButtonClicked(data.id, data.title, isOriginStateActivated)
    }

    override fun onLikeStatusChanged(
        view: ScaleAnimSelectorImageView?,
        isActivated: Boolean,
        isSuccess: Boolean,
        likedData: ECProductDetail?
    ) {
        likedData ?: return
        if (isSuccess) {
            // The count moves only when the like call succeeded and never goes below 0: a count of
            // 0 with an unlike stays 0. On failure the button shows isActivated with the old
            // count.
            likedData.watchlistCount = maxOf(0, likedData.watchlistCount + if (isActivated) 1 else -1)
        }
        this.view?.setProductLikeStatus(isActivated, likedData.watchlistCount.toString())
    }

    // endregion

    // region seller menu

    fun onMenuOnShelfClicked() {
        tracker.onMenuOnShelfClicked()
        runSellerCommand(store.changeListingOnShelf(productId))
    }

    fun onMenuOffShelfClicked() {
        tracker.onMenuOffShelfClicked()
        runSellerCommand(store.changeListingOffShelf(productId))
    }

    fun onMenuDeleteClicked() {
        tracker.onMenuDeleteClicked()
        // Deleting waits for the dialog's positive button.
        view?.showOnMenuDeleteClickedConfirmDialog()
    }

    fun onMenuDeleteConfirmDialogPositiveButtonClicked() {
        // A successful delete only closes the dialog; unlike the shelf changes, it does not
        // refetch.
        compositeDisposable.add(
            store.deleteListing(productId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ info ->
                    if (info.response.isPostSuccess) view?.closeOnMenuDeleteClickedConfirmDialog()
                    else showErrors(info.response.error)
                }, { showError(it) })
        )
    }

    /**
     * Edit, copy and repost open the post form on this listing, unless it holds more images than
     * the seller may post from the app: those are left to the web page.
     */
    fun onMenuSellerOptionClicked(actionId: Int) {
        val productDetail = store.getProductDetail() ?: return
        // Any other action id returns here, before tracking.
        val (postType, linkName) = when (actionId) {
            R.id.menu_edit -> PostType.EDIT to "edit"
            R.id.menu_copy -> PostType.COPY to "copy"
            R.id.menu_repost -> PostType.REOPEN to "repost"
            else -> return
        }
        tracker.onMenuSellerOptionsClicked(linkName)
        val imagesLimit = store.getSellerInfo()?.photosLimit
        // With photosLimit 10, a listing with 12 images opens the limit dialog; with no seller
        // info or no limit, the form always opens.
        if (imagesLimit != null && productDetail.images.orEmpty().size > imagesLimit) {
            view?.showImagesExceedLimitDialog(productId, imagesLimit)
        } else {
            view?.showMainPostFragment(postType, productDetail)
        }
    }

    /**
     * Shared by the on-shelf and off-shelf actions. Success refetches the product with
     * fetchData(true), a failed answer shows its errors, and a thrown error goes to showError.
     */
    private fun runSellerCommand(command: Single<PostResponseInfo>) {
        compositeDisposable.add(
            command.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ info ->
                    if (info.response.isPostSuccess) store.fetchData(true)
                    else showErrors(info.response.error)
                }, { showError(it) })
        )
    }

    // endregion

    private fun showError(throwable: Throwable) {
        // Every thrown error is logged under TAG before any message is shown.
        Log.e(TAG, throwable)
        // Only an ApiRequestException carries server errors; any other throwable, or one with no
        // errors, shows the common error.
        val errors = (throwable as? ApiRequestException)?.errors
        if (errors.isNullOrEmpty()) view?.showWithCommonError() else showErrors(errors)
    }

    /**
     * A suspended buyer's actions stay off on this page.
     */
    private fun showErrors(errors: List<ECError>?) {
        val view = view ?: return
        if (errors.isNullOrEmpty()) {
            view.showWithCommonError()
            return
        }
        // Suspension errors turn the footer actions off and are still shown as handled errors.
        if (ErrorHandleUtils.isErrorTarget(errors, BUYER_SUSPENDED_ERRORS)) {
            view.setFooterActionSuspended()
        }
        view.showWithHandledError(errors)
    }

    private companion object {
        /**
         * TAG also identifies the caller of the live sales report in checkout.
         */
        const val TAG = "ProductItemContainerPresenter"
        const val STATUS_ILLEGAL = 4
        const val ERROR_ALREADY_IN_CART = "16310005"
        val BUYER_SUSPENDED_ERRORS = arrayOf("10310011", "10310018")
    }
}
