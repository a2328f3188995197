/*
 * Joins the home page fragment to its landing page store and tracker. startPresenting subscribes
 * on the main thread to the store's modules, promote icon, landing pop-up and host-step flag, and
 * starts the first load only once per presenter. stopPresenting clears those subscriptions so a
 * later start subscribes afresh. Refresh and load-more requests both go back to the store, whose
 * header count lets the visibility checks tell modules from stream items. Module and carousel taps
 * arrive as listener calls and are logged before the view is asked to navigate.
 */
package com.yahoo.mobile.client.android.ecauction.presenter

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.adapters.LandingPageAdapter
import com.yahoo.mobile.client.android.ecauction.adapters.RecyclerViewEndlessAdapter
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.datamanager.CategoryData
import com.yahoo.mobile.client.android.ecauction.datamanager.NpsManager
import com.yahoo.mobile.client.android.ecauction.delegate.TripleDotsCarouselViewDelegate
import com.yahoo.mobile.client.android.ecauction.fragments.FlashSaleListMainFragment
import com.yahoo.mobile.client.android.ecauction.fragments.LiveHallFragment
import com.yahoo.mobile.client.android.ecauction.fragments.NewArrivalsFromFavoriteSellersFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ProductItemContainerFragment
import com.yahoo.mobile.client.android.ecauction.fragments.SearchResultFragment
import com.yahoo.mobile.client.android.ecauction.models.CmsAnyDoorConfig
import com.yahoo.mobile.client.android.ecauction.models.ECCmsDiscoveryStreamBannerItem
import com.yahoo.mobile.client.android.ecauction.models.ECHit
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.models.LandingPageStore
import com.yahoo.mobile.client.android.ecauction.models.internal.PrismStreamItemUIModule
import com.yahoo.mobile.client.android.ecauction.tracking.LandingPageTracker
import com.yahoo.mobile.client.android.ecauction.tracking.TripleDotsCarouselViewTracker
import com.yahoo.mobile.client.android.ecauction.ui.StaggeredItemDecoration
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecauction.util.SearchConditionDataHelper
import com.yahoo.mobile.client.android.ecauction.view.LandingPageFragmentView
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSCampaignMessageExtra
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.TDSRecommendedChannel
import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope

/**
 * Drives the auction home page: its modules come from the landing page store (loaded task by
 * task, more stream items as the list nears its end, all again on refresh) and every tap on a
 * module goes to the page it leads to. It also shows the page's extras: the CMS promote icon and
 * landing pop-up, the cover page, the NPS survey and the tutorials.
 */
class LandingPageFragmentPresenter(scope: CoroutineScope) : Presenter<LandingPageFragmentView>,
    LandingPageAdapter.EventListener,
    RecyclerViewEndlessAdapter.RequestToLoadMoreListener,
    StaggeredItemDecoration.HeaderFooterCountProvider {

    /**
     * The store runs on the scope the fragment passes in. The tracker reads this same store, so
     * logged positions and modules match what is shown.
     */
    private val store = LandingPageStore(scope)
    private val tracker = LandingPageTracker(store)
    /**
     * Holds every subscription this presenter makes, including those made outside startPresenting,
     * such as the cover page and the promote icon tap.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Null while detached; every use goes through ?., so a result or tap that arrives then is
     * dropped.
     */
    private var view: LandingPageFragmentView? = null
    /**
     * Null until initTripleDotsCarouselViewDelegate runs. Until then, carousel logging and
     * recommendation calls do nothing, except loadRecommendedItems, which throws.
     */
    private var carouselViewDelegate: TripleDotsCarouselViewDelegate? = null
    /**
     * Keeps a second startPresenting (the page coming back) from rebuilding the modules; only
     * onRefresh reloads after the first time.
     */
    private var isLoaded = false
    /**
     * Set by onRefresh and cleared by the next module emission, which is when the view's refresh
     * indicator is ended.
     */
    private var isRefreshing = false

    override fun attachView(view: LandingPageFragmentView) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    fun initTripleDotsCarouselViewDelegate(scope: LifecycleCoroutineScope) {
        carouselViewDelegate = TripleDotsCarouselViewDelegate(scope, TripleDotsCarouselViewTracker.DiscoveryStream)
    }

    override fun startPresenting() {
        compositeDisposable.add(
            store.getCachedLandingPageStreamItems()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ modules ->
                    view?.updateUIModules(modules)
                    // Any module emission after onRefresh ends the refresh indicator, whichever
                    // load produced it.
                    if (isRefreshing) {
                        isRefreshing = false
                        view?.onRefreshComplete()
                    }
                }, { Log.e(TAG, "landing page modules: $it") })
        )
        // The first load builds the modules without the refresh flag (false), then asks for the
        // first batch.
        if (!isLoaded) {
            isLoaded = true
            store.setupModuleAndTasks(false)
            store.loadMore()
        }
        compositeDisposable.add(
            store.getCmsPromoteIcon()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ icon ->
                    if (icon != null && !icon.img.isNullOrEmpty()) {
                        // The icon counts as enabled only with a non-empty image, and this enabled
                        // state is what isPromotionOngoing reads.
                        store.setCmsPromoteIconEnable()
                        view?.showCmsPromoteIcon(icon)
                    }
                }, { Log.e(TAG, "promote icon: $it") })
        )
        compositeDisposable.add(
            store.getCmsLandingPopup()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ popup -> popup?.let { view?.showCmsLandingPopup(it) } }, { Log.e(TAG, "landing popup: $it") })
        )
        compositeDisposable.add(
            store.isEnableHostStepShowed()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ if (it) view?.showEnableHostStep() }, { Log.e(TAG, "host step: $it") })
        )
        // Checked on every start, so the survey dialog can come back each time the page starts
        // while NpsManager still reports it available.
        if (NpsManager.isSurveyAvailable()) {
            view?.showNpsSurveyDialog()
        }
    }

    override fun stopPresenting() {
        // clear rather than dispose, so the same CompositeDisposable accepts new subscriptions on
        // the next start.
        compositeDisposable.clear()
    }

    /**
     * The horizontal module scrolled furthest last time is where it scrolls back to.
     */
    fun setLandingComponentScrollPos() {
        // The stored pair gives the module and its position; a null position becomes -1.
        PreferenceUtils.getLandingComponentSwipeMaxPos()?.let { store.setMaxScrollPos(it.first, it.second ?: -1) }
    }

    /**
     * False until the stream has what the screen log needs; the page asks again then.
     */
    fun logScreen(): Boolean = tracker.logScreen()

    fun logScrollEndEvent() {
        tracker.logScrollEndEvent()
    }

    /**
     * Functional tests run without the tutorials over the page.
     */
    fun setupPreferenceForTestingEnv() {
        // Marking both tutorial flags as shown keeps handleShowTutorialPage and
        // showPopupTutorialIfNeed from showing anything during functional tests.
        if (AucEnvironment.isFunctionalTest) {
            store.setHasShownTutorial()
            store.setHasShownAnyPopupTutorial()
        }
    }

    fun checkCoverPage(activity: Activity) {
        // A fresh request on each call. The result is dropped if the cover page is unavailable or
        // the activity is finishing by the time it arrives.
        compositeDisposable.add(
            ApiClient.getCmsCoverPage()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ coverPage ->
                    if (coverPage.isAvailable() && !activity.isFinishing) view?.showCoverPageIfNeed(coverPage)
                }, { Log.e(TAG, "cover page: $it") })
        )
    }

    fun handleShowTutorialPage(activity: Activity) {
        // All three conditions must hold. The flag is set before showing, so the tutorial page
        // appears at most once.
        if (!store.hasShownTutorial() && !activity.isFinishing &&
            PreferenceUtils.isNeedShowTutorialWithPos(ECConstants.TutorialPrefPos.FEATURE_CUE_BLOCK_SLING_STONE_ITEM)
        ) {
            store.setHasShownTutorial()
            view?.showTutorialPage()
        }
    }

    /**
     * One pop-up tutorial a visit: the new setting first, then the extra navigation item's
     * tutorial or hint.
     */
    fun showPopupTutorialIfNeed(activity: Activity) {
        // A local copy lets the checks below call the view without ?.; nothing happens while
        // detached.
        val view = view ?: return
        if (store.hasShownAnyPopupTutorial() || activity.isFinishing) return
        // The branch order is the priority. The else branch returns before the flag is set, so
        // when nothing was shown a later call may still show one.
        when {
            store.isNeedToShowNewSettingTutorial() -> {
                store.setNewSettingTutorialDisplayed()
                view.showNewSettingTutorial()
            }
            view.shouldShowExtraNavigationItemTutorial() -> view.showExtraNavItemTutorial()
            view.shouldShowExtraNavigationItemHint() -> view.showExtraNavItemHint()
            else -> return
        }
        store.setHasShownAnyPopupTutorial()
    }

    /**
     * The first completely visible position that shows a stream item, or NO_POSITION.
     */
    fun getPreferPrismStreamItemIndexForTutorial(visibilities: IntArray): Int =
        visibilities.firstOrNull { it >= store.getHeaderCount() } ?: RecyclerView.NO_POSITION

    fun onVisibleItemPositionChanged(layoutManager: StaggeredGridLayoutManager) {
        // The layout manager returns one position per span and -1 for an empty span. Spans [-1, 5]
        // give 5; with every span empty nothing is updated.
        val first = layoutManager.findFirstVisibleItemPositions(null).filter { it >= 0 }.minOrNull() ?: return
        val last = layoutManager.findLastVisibleItemPositions(null).maxOrNull() ?: return
        store.updateVisibleItemIndex(first, last)
    }

    /**
     * The list's bottom has reached the stream (after the modules), where the promotion icon steps
     * aside.
     */
    fun isBottomVisibleAreaPrismPopularItemsModuleView(visibilities: IntArray): Boolean =
        (visibilities.maxOrNull() ?: -1) >= store.getHeaderCount()

    /**
     * The exact opposite of the check above; an empty array gives true.
     */
    fun isBottomVisibleAreaAbovePrismPopularItemsModuleView(visibilities: IntArray): Boolean =
        (visibilities.maxOrNull() ?: -1) < store.getHeaderCount()

    /**
     * True when the promote icon was enabled in startPresenting or the store has a theme
     * promotion.
     */
    fun isPromotionOngoing(): Boolean = store.isCmsPromoteIconEnable() || store.getThemePromo() != null

    fun onFlashSalesDisplayed() = tracker.logFlashSalesDisplayed()

    fun onFavoriteSellerCompletelyDisplayed() = tracker.logFavSellerCompletelyDisplayed()

    fun onPrismStreamDisplayed() = tracker.logPrismStreamDisplayed()

    fun onEditorPickedBiddingProductsDisplayed() = tracker.logEditorPickedBiddingProductsDisplayed()

    fun onTrendingHotKeywordsDisplayed() = tracker.logTrendingHotKeywordsCompletelyDisplayed()

    fun onCmsPromotionItemClicked() {
        tracker.logPromotionItemClicked()
        // Asks the store for the icon again on the tap and opens its image link; a missing icon or
        // link opens nothing.
        compositeDisposable.add(
            store.getCmsPromoteIcon()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ icon -> icon?.imgLink?.let { view?.showLinkFragment(it) } }, { Log.e(TAG, "promote icon: $it") })
        )
    }

    fun onPromotionItemClicked() {
        tracker.logPromotionItemClicked()
        view?.hidePromotionView()
    }

    fun onRefresh() {
        isRefreshing = true
        // Passing true rebuilds the modules as a refresh before the first batch is loaded again.
        store.setupModuleAndTasks(true)
        store.loadMore()
    }

    fun onOnNpsCloseClicked() {
        // Both NPS answers record when the dialog was last shown, in epoch milliseconds.
        PreferenceUtils.lastNpsDialogDisplayedTimestampInEpochMillis = System.currentTimeMillis()
        view?.hideNpsSurveyDialog()
    }

    fun onNpsParticipateClicked() {
        PreferenceUtils.lastNpsDialogDisplayedTimestampInEpochMillis = System.currentTimeMillis()
        view?.hideNpsSurveyDialog()
        view?.showNpsSurveyPage()
    }

    fun onPrismStreamItemClicked(product: MNCProduct, adapterPosition: Int) {
        tracker.logPrismStreamItemClicked(product, adapterPosition)
        showProduct(product.id)
    }

    fun logPrismStreamItemLicked(product: MNCProduct, isLiked: Boolean) = tracker.logPrismStreamItemLiked(product, isLiked)

    fun logPrismStreamItemLongClicked() = tracker.logPrismStreamItemLongClicked()

    /**
     * Blocks the item's seller from the stream and takes the item out.
     */
    fun onPrismStreamDeleteButtonClicked(module: PrismStreamItemUIModule) {
        val product = module.dataModel
        // The seller is blocked only when the item carries a seller id, but the item is removed
        // either way. The view gets the list the store returns after the removal.
        tracker.logPrismStreamItemBlocked(product)
        product.extra?.seller?.id?.let { store.blockPrismStreamItemFromSeller(it) }
        view?.updateUIModules(store.removePrismStreamItem(module))
    }

    fun pushLiveProfileEditor() {
        view?.pushLiveProfileEditor()
    }

    private fun showProduct(productId: String?) {
        // A null or empty id opens nothing; every product tap below goes through here.
        if (!productId.isNullOrEmpty()) view?.showFragment(ProductItemContainerFragment.newInstance(productId))
    }

    private fun showLink(url: String?) {
        // A null or empty link opens nothing; banner, door, news, coupon and view-all taps all go
        // through here.
        if (!url.isNullOrEmpty()) view?.showLinkFragment(url)
    }

    // The list's loading and counts

    override fun onLoadMoreRequested() {
        // The endless adapter calls this when the list nears its end; the store decides what the
        // next batch is.
        store.loadMore()
    }

    /**
     * The module rows before the stream; the visibility checks above compare positions against
     * this same count.
     */
    override fun getHeaderCount(): Int = store.getHeaderCount()

    /**
     * The loading row at the end.
     */
    override fun getFooterCount(): Int = 1

    override fun onCurrentListChanged() {
        view?.onCurrentListChanged()
    }

    // The modules' taps

    override fun onRecommendedCategoryItemClicked(categoryElement: CategoryData.CategoryElement, position: Int) {
        tracker.logRecommendedCategoryClicked(categoryElement.id, categoryElement.title, position)
        view?.pushSubCategory(categoryElement)
    }

    override fun onMostViewedCategoryItemClicked(categoryElement: CategoryData.CategoryElement) {
        view?.pushSubCategory(categoryElement)
    }

    override fun onCmsBannerItemClicked(v: View, item: ECCmsDiscoveryStreamBannerItem, position: Int) {
        tracker.logCmsItemClick(item, position)
        showLink(item.act)
    }

    override fun onDoorItemClicked(v: View, item: CmsAnyDoorConfig.Door?, position: Int) {
        tracker.logCmsAnyDoorItemClicked(item?.iconText.orEmpty(), position)
        showLink(item?.link)
    }

    override fun onFlashNewsClicked(link: String, title: String) {
        tracker.logFlashNewsClicked(title)
        showLink(link)
    }

    override fun onViewAllFlashSalesClicked() {
        tracker.logFlashSalesViewAllClicked()
        // A missing event list opens the flash sale page with an empty list, starting at index 0.
        view?.showFragment(FlashSaleListMainFragment.newInstance(store.getFlashSaleEventList().orEmpty(), 0))
    }

    override fun onFlashSaleProductClicked(merchantId: String, position: Int) {
        tracker.logFlashSalesViewProductClicked(merchantId, position)
        showProduct(merchantId)
    }

    override fun onViewNextFlashSaleClicked() {
        tracker.logFlashSalesViewNextClicked()
        // A null result means there is no next sale, and the list stays as it is.
        store.moveToNextFlashSale()?.let { view?.updateUIModules(it) }
    }

    override fun onFlashSaleEventEnded() {
        // An ended event moves on the same way as the next button, without logging a tap.
        store.moveToNextFlashSale()?.let { view?.updateUIModules(it) }
    }

    override fun onProductInfoClicked(merchantId: String, title: String, position: Int) {
        tracker.logCouponProductClicked(title, position)
        showProduct(merchantId)
    }

    override fun onSeeAllButtonClicked(url: String) {
        tracker.logSeeAllCouponsClicked()
        showLink(url)
    }

    override fun onCouponInfoClicked(couponEventUrl: String) {
        showLink(couponEventUrl)
    }

    override fun onEditorPickedBiddingProductClicked(productId: String, position: Int) {
        tracker.logEditorPickedBiddingProductClicked(productId, position)
        showProduct(productId)
    }

    override fun onViewAllEditorPickedBiddingProducts(link: String?) {
        tracker.logEditorPickedBiddingProductViewAllClicked()
        showLink(link)
    }

    override fun onEditorPickedBiddingProductsBannerClicked(link: String?) {
        tracker.logEditorPickedBiddingProductBannerClicked(link)
        showLink(link)
    }

    override fun onEditorPickedBiddingNotifyClicked(productId: String, msg: String) {
        tracker.logEditorPickedBiddingNotifyClicked(productId)
        showProduct(productId)
    }

    override fun onBuyeeItemClicked(buyeeUrl: String?, dataPosition: Int) {
        tracker.logBuyeeItemClicked(buyeeUrl, dataPosition)
        // A null link is logged but opens nothing.
        buyeeUrl?.let { view?.showBuyeeUrl(it) }
    }

    override fun onBuyeeViewAllClicked() {
        tracker.logBuyeeViewAllmClicked()
        view?.goMainCategoryTab()
    }

    override fun onTrendingHotKeywordClicked(keyword: String, position: Int, isBloodyHotKeyword: Boolean) {
        tracker.logPopularKeywordClicked(keyword, position, isBloodyHotKeyword)
        // The search starts from a new condition with only the keyword set.
        val condition = SearchConditionDataHelper.newInstance().apply { this.keyword = keyword }
        view?.showFragment(SearchResultFragment.newInstance(condition))
    }

    override fun onHotLiveRoomClicked(liveRoom: ECLiveRoom, position: Int) {
        tracker.logViewLive(liveRoom, position)
        view?.showLivePlayerFragment(liveRoom)
    }

    override fun onCampaignItemClicked() {
        view?.pushLiveProfileEditor()
    }

    override fun onViewAllHotLiveRoomClicked(isFromViewAllItem: Boolean) {
        // The tap is logged differently when it comes from the view-all item at the end of the
        // row.
        if (isFromViewAllItem) tracker.logGoLiveHallFromEndButton() else tracker.logGoLiveHall()
        view?.showFragment(LiveHallFragment.newInstance())
    }

    override fun onNewArrivalItemClicked(view: View, hit: ECHit, adapterPosition: Int) {
        tracker.logNewArrivalItemClicked(hit, adapterPosition)
        showProduct(hit.id)
    }

    override fun onViewAllClicked(textView: TextView) {
        tracker.logViewAllNewArrivalItem()
        view?.showFragment(NewArrivalsFromFavoriteSellersFragment.newInstance())
    }

    // The followed sellers' broadcast carousel

    override fun onChannelClicked(channel: TDSChannel, obj: Any?) {
        // The logged position is the channel's position in the list the store keeps from
        // onDataLoaded.
        carouselViewDelegate?.logBroadcastChannelClicked(channel, store.getPositionOfTDSChannel(channel))
        view?.onBroadcastChannelClicked(channel, obj)
    }

    override fun onDataLoaded(channels: MutableList<TDSChannel>) {
        // The store's channel list is replaced before the view hears the new count, so positions
        // logged after this use the new list.
        store.onTDSChannelsChanged(channels)
        view?.onBroadcastChannelDataLoaded(channels.size)
    }

    override fun onHeaderClicked(obj: Any?) {}

    override fun onHeaderShown(view: View) {}

    override fun onRecommendationButtonClicked(channel: TDSRecommendedChannel, isSubscribed: Boolean, callback: TDSCallback<Boolean>) {
        carouselViewDelegate?.onRecommendationButtonClicked(channel, isSubscribed, callback)
    }

    override fun onRecommendationClicked(channel: TDSRecommendedChannel, callback: TDSCallback<Boolean>) {
        // The delegate handles the tap and calls back with the seller and position; the view then
        // acts, keeping the carousel's callback.
        carouselViewDelegate?.onRecommendationClicked(channel, callback) { seller, position ->
            view?.onRecommendationClicked(seller, position, callback)
        }
    }

    override fun loadCampaignMessageExtra(campaignContent: TDSMessageContentCampaign, callback: TDSCallback<TDSCampaignMessageExtra>) {
        carouselViewDelegate?.loadCampaignMessageExtra(campaignContent, callback)
    }

    override fun loadRecommendedItems(callback: TDSCallback<List<TDSRecommendedChannel>>): TDSCancellableRequest =
        checkNotNull(carouselViewDelegate) { "the carousel delegate is set when the view is" }.loadRecommendedItems(callback)

    override fun onError(error: Throwable): Boolean {
        Log.e(TAG, "broadcast carousel: $error")
        return false
    }

    private companion object {
        const val TAG = "LandingPagePresenter"
    }
}
