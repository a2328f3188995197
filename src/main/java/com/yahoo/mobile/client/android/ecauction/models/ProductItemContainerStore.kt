/*
 * Loads one listing's detail page data and hands each part to the UI through a replayable stream,
 * while also keeping the latest values in fields for synchronous reads. Construction calls init(),
 * which starts the product detail fetch and the requests that don't need it, then attaches every
 * other request to getProductDetailObservable(), so those run again each time a new detail is
 * emitted. Product detail results, including failures, pass through one BehaviorSubject of
 * Notification, so an error never terminates the dependent chains. Rx work is tracked in
 * compositeDisposable and released by clearSubscriptions(), while booth info and Buyee loading run
 * as coroutines in the caller's viewModelScope.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.net.Uri
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.adapters.AbsPhotoViewPagerAdapter
import com.yahoo.mobile.client.android.ecauction.adapters.ListingQAAdapter
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.datamanager.LiveAccountManager
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.util.ECProductHelper
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.ecauction.util.await
import com.yahoo.mobile.client.android.ecauction.util.extension.NoticeMessageType
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Notification
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

/**
 * Creating an instance starts network requests at once, because init runs in the constructor;
 * listingId is the listing the whole store serves, while the mutating API methods below take their
 * own listingId argument.
 */
class ProductItemContainerStore constructor(private val viewModelScope: CoroutineScope, val listingId: String) {
    /**
     * Set only by getAdvertisementsSingle, so it stays 0 until the view-also request succeeds, and
     * it is at most MAX_DISPLAY_ADVERTISEMENTS.
     */
    private var advertisementListingsSize: Int = 0

    private val qnaItems = mutableListOf<ListingQAAdapter.ListingQnaAdapterItem>()

    /**
     * Cached by fetchDataSingle on the main thread; while it is null, fetchData(false) performs a
     * fetch, and once it is set, fetchData(false) does nothing.
     */
    private var productDetail: ECProductDetail? = null
    private var cupidCampaigns: ECCupidCampaigns? = null
    private var listingsPromotions: ECUserListingsPromotions? = null
    private var productCategories: ECCategories? = null
    private var sellerInfo: ECSellerInfo? = null
    private var prismRecommendedItems: MNCPrismResult? = null

    private val pagerItems: MutableList<AbsPhotoViewPagerAdapter.AbsBasePhotoViewPagerItem<*>> = mutableListOf()
    private val hashtags: MutableList<String> = mutableListOf()
    private val compositeDisposable = CompositeDisposable()

    private val showCartMenuSubject = BehaviorSubject.create<Boolean>()
    private val showLiveCandidateListSubject = BehaviorSubject.create<Boolean>()
    /**
     * Wraps values in Notification so a failed fetch can be reported as data without ending the
     * subject, which lets a later refresh succeed on the same stream.
     */
    private val productDetailNotificationSubject = BehaviorSubject.create<Notification<ECProductDetail>>()
    private val cupidCampaignsSubject = BehaviorSubject.create<ECCupidCampaigns>()
    private val sellerPromotionsSubject = BehaviorSubject.create<ECUserListingsPromotions>()
    private val top3QuizAndAnswersSubject = BehaviorSubject.create<ECListingQAQuestions>()
    private val bidInfoSubject = BehaviorSubject.create<ECListingBidInfo>()
    private val liveRoomsSubject = BehaviorSubject.create<ECLiveRooms>()
    private val sellerBoothListingsSubject = BehaviorSubject.create<MNCSearchResult>()
    private val sellerRatingInfoSubject = BehaviorSubject.create<ECRatingInfo>()
    private val viewAlsoViewSubject = BehaviorSubject.create<List<MNCProduct>>()
    private val boothInfoSubject = BehaviorSubject.create<BoothInfo>()
    private val sellerBoothsRelatedListingsSubject = BehaviorSubject.create<List<ECProduct>>()
    private val sellerInfoSubject = BehaviorSubject.create<ECSellerInfo>()
    private val buyeeSubject = BehaviorSubject.create<List<BuyeeItem>>()
    private val browsingListingsSubject = BehaviorSubject.create<List<PrismBrowsingListing>>()
    private val noticeMessageSubject = BehaviorSubject.create<NoticeMessageType>()
    private val hashtagsSubject = BehaviorSubject.create<List<String>>()
    private val pagerItemsSubject = BehaviorSubject.create<List<AbsPhotoViewPagerAdapter.AbsBasePhotoViewPagerItem<*>>>()

    private val viewAlsoViewListings = mutableListOf<MNCProduct>()
    private val boothRelatedListingsListings = mutableListOf<ECProduct>()
    private val buyeeItems = mutableListOf<BuyeeItem>()
    private val browsingListings = mutableListOf<PrismBrowsingListing>()

    /**
     * Is true while Buyee items load; under functional tests it is registered as a busy resource
     * so tests wait for it to turn false.
     */
    private val isLoadingBuyee = MutableLiveData<Boolean>()

    /**
     * The busy resource is configured before init() so that isLoadingBuyee is already observed
     * when init sets it to true.
     */
    init {
        if (AucEnvironment.isFunctionalTest) {
            BusyResourceConfig.configBusyResource(TAG) {
                register("isLoadingBuyee").busyOn(isLoadingBuyee, true)
            }
        }
        init()
    }

    companion object {
        private const val TAG = "ProductItemContainerStore"
        private const val MAX_DISPLAY_BUYEE_PICK_ITEMS = 4
        private const val MAX_DISPLAY_VIEW_ALSO_VIEWS = 10
        private const val MAX_DISPLAY_ADVERTISEMENTS = 2
        private const val MAX_DISPLAY_RELATED_PRODUCTS_IN_SELLER_BOOTH = 6
        private const val MAX_DISPLAY_BROWSING_LISTINGS = 10
    }

    /**
     * The value is observed on the main thread before it is cached, so productDetail is written on
     * the same thread that reads it through the getters.
     */
    private fun fetchDataSingle(): Single<ECProductDetail> {
        return ApiClient.getInstance()
                .getProductDetail(listingId, true, true)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { productDetail = it }
    }

    /**
     * Emits the same hashtags list object on every call, so a subscriber still holding an earlier
     * emission sees it cleared and refilled.
     */
    private fun initHashtags(productDetail: ECProductDetail) {
        hashtags.clear()
        hashtags.addAll(productDetail.hashtags)
        hashtagsSubject.onNext(hashtags)
    }

    /**
     * Builds the pager order as: the first image URL of each image group, then the video, then the
     * 360 image moved to the front; for example 3 images, a video and a 360 image give [360, img1,
     * img2, img3, video]. Groups with no image or a null URL are skipped.
     */
    private fun initPagerItemList(productDetail: ECProductDetail) {
        pagerItems.clear()

        productDetail.images?.let {
            it.forEach { imageList ->
                imageList?.image?.firstOrNull()?.let { url ->
                    url.url?.let {
                        pagerItems.add(AbsPhotoViewPagerAdapter.ImageViewPagerItemImpl(Uri.parse(it)))
                    }
                }
            }
        }
        productDetail.video?.let {
            pagerItems.add(AbsPhotoViewPagerAdapter.VideoViewPagerItemImpl(it))
        }
        productDetail.image360?.let {
            pagerItems.add(0, AbsPhotoViewPagerAdapter.Image360PagerItemImpl(it))
        }

        pagerItemsSubject.onNext(pagerItems)
    }

    /**
     * After either filter fails (no categories, or an empty first category id) the chain is empty
     * and toList yields an empty list, so advertisementListingsSize becomes 0. Errors are logged
     * and then passed on, which also fails the zip it is part of.
     */
    private fun getAdvertisementsSingle(productDetail: ECProductDetail): Single<List<MNCProduct>> {
        val catId = productDetail.catId
        return ApiClient.getInstance().getCategoryPath(catId)
                .doOnSuccess { categories: ECCategories -> productCategories = categories }
                .filter(NonEmptyCategoriesPredicate)
                .map(FirstCategoryMapper)
                .filter(NonEmptyCategoryIdPredicate)
                .flatMap(CategoryAdvertisementsMapper)
                .flatMapObservable(AdvertisementsToObservableMapper)
                .take(MAX_DISPLAY_ADVERTISEMENTS.toLong())
                // the product carries the advertisement's "ad" custom field
                .map(AdvertisementToMncProductMapper)
                .toList()
                .doOnSuccess { advertisementListingsSize = it.size }
                .doOnError { throwable ->
                    Log.e(TAG, "getAdvertisementsSingle failed: [$throwable]")
                }
    }

    /**
     * Caches the whole Prism result before trimming, because getPrismRelatedListingsCcode reads it
     * later; at most MAX_DISPLAY_VIEW_ALSO_VIEWS products are passed on.
     */
    private fun getPrismRelatedListingsSingle(productDetail: ECProductDetail): Single<List<MNCProduct>> {
        return ApiClient.getInstance().getPrismRelatedListings(productDetail.id)
                .doOnSuccess { prismRecommendedItems = it }
                .flattenAsObservable { it.products }
                .take(MAX_DISPLAY_VIEW_ALSO_VIEWS.toLong())
                .toList()
    }

    /**
     * Starts from a single product detail, so when RelatedInBoothCandidateFilter rejects it the
     * list stays empty and toList still emits an empty list to the subject.
     */
    private fun getRelatedInBoothListings(productDetail: ECProductDetail) {
        compositeDisposable.add(
                Observable.just(productDetail)
                        .filter(RelatedInBoothCandidateFilter)
                        .flatMapSingle(InBoothRelatedListingsMapper)
                        .flatMap(SearchResultProductsMapper)
                        .filter {
                            // Drops zero-priced listings and the listing being viewed; at most 6
                            // are kept.
                            it.currentPrice > 0 && listingId != it.id
                        }
                        .map(MNCProductToECProductMapper)
                        .take(MAX_DISPLAY_RELATED_PRODUCTS_IN_SELLER_BOOTH.toLong())
                        .toList()
                        .subscribe { products -> sellerBoothsRelatedListingsSubject.onNext(products) }
        )
    }

    /**
     * Emits the detail first, since every chain attached in init is triggered by that emission;
     * the rest only updates local UI state. Each call adds new disposables for the booth search
     * and the live status.
     */
    private fun handleProductDetailFetched(productDetail: ECProductDetail) {
        productDetailNotificationSubject.onNext(Notification.createOnNext(productDetail))
        // The cart menu is shown to everyone except the listing's own seller.
        showCartMenuSubject.onNext(!isSeller(productDetail))
        initHashtags(productDetail)
        initPagerItemList(productDetail)
        getRelatedInBoothListings(productDetail)

        // Live registration status is looked up only for a logged-in user, and the candidate list
        // is shown only when that status is "active".
        if (ECAccountManager.getInstance().isLogin) {
            compositeDisposable.add(LiveAccountManager.getLiveRegStatusObservable()
                    .subscribeOn(Schedulers.io())
                    .subscribe {
                        val canShow = "active" == it.regStatus
                        showLiveCandidateListSubject.onNext(canShow)
                    })
        }
    }

    /**
     * Requests that depend only on listingId start right away; the rest wait for a product detail,
     * and because the subject replays, it makes no difference that fetchData is called before they
     * subscribe.
     */
    private fun init() {
        fetchData(false)

        // Asks for the first 3 questions, which match the top3 subject that feeds the Q&A section.
        compositeDisposable.add(
                ApiClient.getInstance().getListingQuestions(listingId, 0, 3, ECAccountManager.getInstance().isLogin, false)
                        .subscribe { top3QuizAndAnswersSubject.onNext(it) }
        )

        compositeDisposable.add(
                ApiClient.getInstance().getLiveRoomsWithListing("live,finished", listingId)
                        .subscribe { rooms -> liveRoomsSubject.onNext(rooms) }
        )

        // Browsing history is requested only when the feature is on; it keeps at most
        // MAX_DISPLAY_BROWSING_LISTINGS entries that pass ListingHasContent, and on error it emits
        // the fallback from EmptyListingsOnError.
        if (FeatureControlUtils.isEnableBrowsingHistory()) {
            compositeDisposable.add(
                    ApiClient.getInstance().getPrismBrowsingHistory(0, 20)
                            .flattenAsObservable { it.items }
                            .filter(ListingHasContent)
                            .take(MAX_DISPLAY_BROWSING_LISTINGS.toLong())
                            .toList()
                            .onErrorReturn(EmptyListingsOnError)
                            .subscribe { list -> browsingListingsSubject.onNext(list) }
            )
        }

        // The field is cached in doOnNext before the subject emits, so a subscriber that calls
        // getCupidCampaigns() while handling the emission already sees the new value.
        compositeDisposable.add(
                getProductDetailObservable()
                        .flatMapMaybe(ProductToCupidCampaigns)
                        .doOnNext {
                            cupidCampaigns = it
                        }
                        .subscribe {
                            cupidCampaignsSubject.onNext(it)
                        }
        )

        compositeDisposable.add(
                getProductDetailObservable()
                        .flatMapMaybe(ProductToSellerPromotions)
                        .doOnNext { listingsPromotions = it }
                        .subscribe { promotions -> sellerPromotionsSubject.onNext(promotions) })

        compositeDisposable.add(
                getProductDetailObservable()
                        .flatMapMaybe(ProductToBoothListings)
                        .subscribe { result -> sellerBoothListingsSubject.onNext(result) }
        )

        compositeDisposable.add(
                getProductDetailObservable().flatMapMaybe(SellerRatingInfoMapper)
                        .subscribe { ratingInfo: ECRatingInfo -> sellerRatingInfoSubject.onNext(ratingInfo) }
        )

        // Bid info is requested only for details that pass BiddingFilter; the detail itself is not
        // used when building the request, and the request again uses the store's listingId.
        compositeDisposable.add(
                getProductDetailObservable()
                        .filter(BiddingFilter)
                        .flatMapMaybe { productDetail: ECProductDetail ->
                            Maybe.fromSingle(ApiClient.getInstance().getListingBidInfo(listingId, true, 0, 20))
                        }
                        .subscribe { bidInfo -> bidInfoSubject.onNext(bidInfo) }
        )

        // Seller info is fetched only when SellerIdPresenceFilter passes, and it is cached before
        // the subject emits, as with the campaigns.
        compositeDisposable.add(
                getProductDetailObservable()
                        .filter(SellerIdPresenceFilter)
                        .flatMapSingle(SellerInfoMapper)
                        .doOnNext { sellerInfo = it }
                        .subscribe { sellerInfo ->
                            sellerInfoSubject.onNext(sellerInfo)
                        }
        )

        // Booth info is loaded in a coroutine: it waits for a product detail, skips a null or
        // empty seller id, and logs any failure without emitting anything.
        viewModelScope.launch {
            try {
                val productDetail = getProductDetailObservable().await()
                val sellerId = productDetail.seller?.id
                if (sellerId.isNullOrEmpty()) return@launch
                val boothInfo = ApiClient.getBoothInfo(sellerId)
                boothInfoSubject.onNext(boothInfo)
            } catch (ex: Throwable) {
                ex.printStackTrace()
                YCrashManager.logHandledException(ex)
            }
        }

        // Zips advertisements with Prism related listings, so the view-also list is emitted only
        // when both succeed; AdvertisementsAndPrismListingsCombiner decides how the two are
        // merged.
        compositeDisposable.add(getProductDetailObservable()
                .flatMapSingle { productDetail: ECProductDetail ->
                    Single.zip(
                            getAdvertisementsSingle(productDetail),
                            getPrismRelatedListingsSingle(productDetail),
                            AdvertisementsAndPrismListingsCombiner)
                }
                .subscribe { list -> viewAlsoViewSubject.onNext(list) })

        // The loading flag is set before the coroutine starts and cleared after it, on success or
        // on any caught failure, so it never stays true because of an error.
        if (FeatureControlUtils.isEnableBuyee()) {
            isLoadingBuyee.value = true
            viewModelScope.launch {
                try {
                    loadBuyeeItems()
                } catch (t: Throwable) {
                    // A known error is skipped silently; any other failure is printed and reported
                    // as a handled exception.
                    if (!isKnownError(t)) {
                        t.printStackTrace()
                        YCrashManager.logHandledException(t)
                    }
                }
                isLoadingBuyee.value = false
            }
        }

        // The notice comes from the listing's category: its notice kind, when it has one to show.
        compositeDisposable.add(getProductDetailObservable()
                .flatMapMaybe(ProductToCategory)
                .filter(ShouldShowNoticeFilter)
                .map(CategoryToNoticeMessageType)
                .subscribe {
                    noticeMessageSubject.onNext(it)
                })
    }

    /**
     * Nothing is emitted when the category id is null or empty; otherwise up to
     * MAX_DISPLAY_BUYEE_PICK_ITEMS items are picked at random from the list.
     */
    private suspend fun loadBuyeeItems() {
        val catId = getProductDetailObservable().await().catId ?: return
        if (catId.isEmpty()) {
            return
        }
        val buyeeList = getBuyeeList(catId).await()
        buyeeSubject.onNext(pickRandomElementsFromList(buyeeList.toMutableList(), MAX_DISPLAY_BUYEE_PICK_ITEMS))
    }

    /**
     * Lists no larger than pickedSize are returned as they are, in their original order; larger
     * lists are sampled without replacement.
     */
    private fun <E> pickRandomElementsFromList(list: MutableList<E>, pickedSize: Int): List<E> {
        return if (list.size > pickedSize)
            pickRandomElementsFromList(list, mutableListOf(), pickedSize)
        else
            list
    }

    /**
     * Each pass takes a random index, moves that element to newList and removes it from oldList,
     * then recurses until newList reaches pickedSize. For example, 7 items and pickedSize 4 take
     * four passes and leave 3 items in oldList. The caller's list is modified, which is why
     * loadBuyeeItems passes a mutable copy.
     */
    private fun <E> pickRandomElementsFromList(oldList: MutableList<E>, newList: MutableList<E>, pickedSize: Int): List<E> {
        val index = Random().nextInt(oldList.size)
        newList.add(oldList[index])
        oldList.removeAt(index)
        return if (newList.size < pickedSize)
            pickRandomElementsFromList(oldList, newList, pickedSize)
        else
            newList
    }

    private fun isSeller(productDetail: ECProductDetail?): Boolean {
        // Returns false for a null detail, so the cart menu logic treats a missing detail as a
        // non-seller.
        return productDetail != null && ECAccountManager.getInstance().isCurrentUser(productDetail.sellerId)
    }

    private fun isKnownError(throwable: Throwable): Boolean {
        // Only an ApiRequestException whose first error code equals this fixed code counts as
        // known; every other throwable is reported.
        if (throwable is ApiRequestException) {
            return ErrorHandleUtils.getFirstErrorCode(throwable.errors) == "81140401"
        }
        return false
    }

    // region API

    fun clearSubscriptions() {
        // clear() disposes every tracked chain but leaves the container usable; coroutines in
        // viewModelScope are not affected.
        compositeDisposable.clear()
    }

    /**
     * The response mapper receives the same listingId, so the resulting PostResponseInfo refers to
     * the listing that was acted on.
     */
    fun deleteListing(listingId: String): Single<PostResponseInfo> {
        return ApiClient.getInstance().deleteListing(listingId)
                .map(DeleteListingResponseMapper(listingId))
    }

    fun changeListingOnShelf(listingId: String): Single<PostResponseInfo> {
        return ApiClient.getInstance().changeListingOnShelf(listingId)
                .map(ChangeListingOnShelfResponseMapper(listingId))
    }

    fun changeListingOffShelf(listingId: String): Single<PostResponseInfo> {
        return ApiClient.getInstance().changeListingOffShelf(listingId)
                .map(ChangeListingOffShelfResponseMapper(listingId))
    }

    /**
     * RenewWssidOnBid runs each time the returned Single is subscribed, before the bid request is
     * sent.
     */
    fun postBid(bidWay: ECProductHelper.BidWay, listingId: String, buyNowPrice: Int): Single<ECPostResponseBase> {
        return ApiClient.getInstance()
                .postBid(listingId, bidWay, 1, buyNowPrice)
                .doOnSubscribe(RenewWssidOnBid)
    }

    fun forceAddToCart(listingId: String, liveListingUUID: String?, liveRoomId: String?): Single<ECPostResponseBase> {
        return ApiClient.getInstance().forceAddToCart(listingId, liveListingUUID, liveRoomId)
                .doOnSubscribe(ForceAddToCartConsumer)
    }

    fun getBuyeeList(catId: String): Single<List<BuyeeItem>> {
        return ApiClient.getInstance().getBuyeeListByCatId(catId)
                .map(BuyeeListItemsMapper)
    }

    /**
     * A refresh always fetches; otherwise a fetch runs only while no detail is cached. Failures
     * are pushed as an error Notification, which the dependent chains filter out.
     */
    fun fetchData(isRefresh: Boolean) {
        if (isRefresh || productDetail == null) {
            compositeDisposable.add(
                    fetchDataSingle().subscribe({ productDetail ->
                        handleProductDetailFetched(productDetail)
                    }, { throwable ->
                        productDetailNotificationSubject.onNext(Notification.createOnError(throwable))
                    }))
        }
    }

    /**
     * Fetches again whatever is cached; the sticky event is removed from EventBus only after a
     * successful fetch, so it stays available if the fetch fails.
     */
    fun fetchDataFromBuyNow(eventObj: ECEventObject) {
        compositeDisposable.add(Single.zip(
                fetchDataSingle(),
                Single.just(eventObj),
                ProductDetailAndEventZipper
        ).subscribe({ (productDetail, eventObj) ->
            handleProductDetailFetched(productDetail)
            EventBus.getDefault().removeStickyEvent(eventObj)
        }, { throwable ->
            productDetailNotificationSubject.onNext(Notification.createOnError(throwable))
        }))

    }

    // endregion

    // region Observable

    fun getProductDetail() = productDetail

    /**
     * Keeps only onNext notifications, so subscribers never see an error. Because the subject
     * replays its latest value, a late subscriber gets the current detail at once, unless the
     * latest notification was an error.
     */
    fun getProductDetailObservable(): Observable<ECProductDetail> = productDetailNotificationSubject
            .filter(IsOnNextPredicate)
            .map(NotificationValueMapper)

    fun getProductDetailNotificationObservable() = productDetailNotificationSubject.hide()

    fun getCupidCampaignsObservable() = cupidCampaignsSubject.hide()

    fun getCupidCampaigns() = cupidCampaigns

    fun getSellerPromotionsObservable() = sellerPromotionsSubject.hide()

    fun getListingsPromotions() = listingsPromotions

    fun getProductCategories() = productCategories

    /**
     * Completes once the first view-also list is emitted, or at once if the subject already holds
     * one; a failed zip never emits, so this never completes in that case.
     */
    fun getTrackingDataReadyEvent(): Completable {
        return getViewAlsoViewObservable()
                .take(1)
                .ignoreElements()
    }

    fun getQuizAndAnswersObservable() = top3QuizAndAnswersSubject.hide()

    fun getListingBidInfoObservable() = bidInfoSubject.hide()

    fun getShowCartMenuObservable() = showCartMenuSubject.hide()

    fun getShowLiveCandidateListObservable() = showLiveCandidateListSubject.hide()

    fun getLiveRoomsObservable() = liveRoomsSubject.hide()

    fun getSellerBoothListingsObservable() = sellerBoothListingsSubject.hide()

    fun getSellerRatingInfoObservable() = sellerRatingInfoSubject.hide()

    fun getViewAlsoViewObservable() = viewAlsoViewSubject.hide()

    fun getBoothInfoObservable(): Observable<BoothInfo> = boothInfoSubject.hide()

    fun getSellerBoothsRelatedListingsObservable() = sellerBoothsRelatedListingsSubject.hide()

    fun getBuyeeObservable() = buyeeSubject.hide()

    fun getHistoryBrowsingListingsObservable() = browsingListingsSubject.hide()

    fun getNoticeMessageObservable(): Observable<NoticeMessageType> = noticeMessageSubject.hide()
    // endregion

    fun getSellerInfo() = sellerInfo

    fun getSellerInfoObservable() = sellerInfoSubject.hide()

    fun getPagerItemsObservable() = pagerItemsSubject.hide()

    fun getHashtagsObservable() = hashtagsSubject.hide()

    /**
     * Returns the same list that initHashtags clears and refills, not a snapshot.
     */
    fun getHashtags() = hashtags

    /**
     * The reset methods replace the contents of a fixed list, and each getter returns that list
     * itself, so a caller's reference reflects later resets.
     */
    fun resetViewAlsoViewListings(items: List<MNCProduct>) {
        viewAlsoViewListings.clear()
        viewAlsoViewListings.addAll(items)
    }

    fun getViewAlsoViewListings(): List<MNCProduct> {
        return viewAlsoViewListings
    }

    fun resetTop3QnaItems(items: List<ListingQAAdapter.ListingQnaAdapterItem>) {
        qnaItems.clear()
        qnaItems.addAll(items)
    }

    fun getTop3Qna(): List<ListingQAAdapter.ListingQnaAdapterItem> {
        return qnaItems
    }

    fun resetBoothRelatedListings(items: List<ECProduct>) {
        boothRelatedListingsListings.clear()
        boothRelatedListingsListings.addAll(items)
    }

    fun getBoothRelatedListings(): List<ECProduct> {
        return boothRelatedListingsListings
    }

    fun resetBuyeeItems(buyeeItems: List<BuyeeItem>) {
        this.buyeeItems.clear()
        this.buyeeItems.addAll(buyeeItems)
    }

    fun getBuyeeItems(): List<BuyeeItem> {
        return buyeeItems
    }

    fun resetBrowsingListings(browsingListings: List<PrismBrowsingListing>) {
        this.browsingListings.clear()
        this.browsingListings.addAll(browsingListings)
    }

    fun getBrowsingListings(): List<PrismBrowsingListing> {
        return browsingListings
    }

    fun getAdvertisementListingsSize() = advertisementListingsSize

    fun getPrismRelatedListingsCcode() = prismRecommendedItems?.ccode

    /**
     * Changes the status on the cached detail and emits it again, which triggers every chain
     * attached in init, along with its network requests; nothing happens if no detail has been
     * fetched yet.
     */
    fun updateProductDetailStatus(productStatus: Int) {
        productDetail?.let {
            it.status = productStatus
            productDetailNotificationSubject.onNext(Notification.createOnNext(it))
        }
    }

    fun getPrismRelatedListingPosition(listingId: String?): Int {
        if (listingId.orEmpty().isNotEmpty() && prismRecommendedItems != null) {
            return 0
        }
        return -1
    }
}
