/*
 * Backs the home page list. It holds the submitted UIModules and hands each row to a delegate
 * looked up by the module's viewTypeId, both when creating a holder and when binding it. Attach
 * and detach events go to the delegate of the holder's view type, and refresh goes to all
 * delegates. A few delegates are also kept in fields, so that the page's view-teardown and
 * broadcast-channel calls can reach them. Helper methods let a caller test which module kinds sit
 * at given positions, and the delete-mask setter moves a marker held by the prism stream delegate.
 */
package com.yahoo.mobile.client.android.ecauction.adapters

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.yahoo.mobile.client.android.ecauction.delegate.LandingPageBuyeeDelegate
import com.yahoo.mobile.client.android.ecauction.delegate.LandingPageCmsAnyDoorDelegate
import com.yahoo.mobile.client.android.ecauction.delegate.LandingPageCmsBannerDelegate
import com.yahoo.mobile.client.android.ecauction.delegate.LandingPageCmsCouponDelegate
import com.yahoo.mobile.client.android.ecauction.delegate.LandingPageCmsFlashSalesDelegate
import com.yahoo.mobile.client.android.ecauction.delegate.LandingPageCoaPreventionDelegate
import com.yahoo.mobile.client.android.ecauction.delegate.LandingPageEditorPickedBiddingProductsDelegate
import com.yahoo.mobile.client.android.ecauction.delegate.LandingPageFlashNewsDelegate
import com.yahoo.mobile.client.android.ecauction.delegate.LandingPageFlashNewsEventListener
import com.yahoo.mobile.client.android.ecauction.delegate.LandingPageFollowedSellersFeedDelegate
import com.yahoo.mobile.client.android.ecauction.delegate.LandingPageHotLiveRoomDelegate
import com.yahoo.mobile.client.android.ecauction.delegate.LandingPageMostViewedCategoriesDelegate
import com.yahoo.mobile.client.android.ecauction.delegate.LandingPageNewArrivalsFromSellersDelegate
import com.yahoo.mobile.client.android.ecauction.delegate.LandingPagePrismStreamDelegate
import com.yahoo.mobile.client.android.ecauction.delegate.LandingPagePrismStreamTitleDelegate
import com.yahoo.mobile.client.android.ecauction.delegate.LandingPageRecommendedCategoriesDelegate
import com.yahoo.mobile.client.android.ecauction.delegate.LandingPageTrendingHotKeywordsDelegate
import com.yahoo.mobile.client.android.ecauction.models.UIModule
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter

/**
 * The auction home page's list. Each UIModule is drawn by the delegate of its view type, the ids
 * that the landing page tasks give their modules (10 recommended categories, 100 CMS banner, ...,
 * 801 prism stream items, two to a row; every other module spans the row). A module without a
 * delegate gets an empty row.
 */
class LandingPageAdapter(
    viewLifecycleOwnerLiveData: LiveData<LifecycleOwner>,
    listener: EventListener,
    diffCallback: DiffUtil.ItemCallback<UIModule<*>>
) : ListAdapter<UIModule<*>, RecyclerView.ViewHolder>(diffCallback), ConfigurableAdapter {

    /**
     * Everything the rows report: the landing page's presenter implements it.
     */
    interface EventListener :
        LandingPageRecommendedCategoriesDelegate.OnRecommendedCategoryItemClickListener,
        LandingPageCmsBannerDelegate.OnCmsBannerItemClickListener,
        LandingPageCmsAnyDoorDelegate.OnCmsAnyDoorItemClickListener,
        LandingPageFlashNewsEventListener,
        LandingPageCmsFlashSalesDelegate.CmsFlashSalesEventListener,
        LandingPageCmsCouponDelegate.EventListener,
        LandingPageFollowedSellersFeedDelegate.FollowedSellersFeedsEventListener,
        LandingPageEditorPickedBiddingProductsDelegate.EventListener,
        LandingPageBuyeeDelegate.BuyeeRecycleViewListener,
        LandingPageTrendingHotKeywordsDelegate.OnTrendingHotKeywordClickListener,
        LandingPageHotLiveRoomDelegate.OnHotLiveRoomClickListener,
        LandingPageNewArrivalsFromSellersDelegate.OnNewArrivalItemClickListener,
        LandingPageMostViewedCategoriesDelegate.OnMostViewedCategoryItemClickListener {

        /**
         * A submitted list of modules is now the one shown.
         */
        fun onCurrentListChanged()
    }

    /**
     * One kind of landing page row: creates its holder and binds its module's data.
     */
    interface LandingPageAdapterDelegate<T : UIModule<*>> {
        fun onCreateViewHolder(parent: ViewGroup): LandingPageViewHolder
        fun onBindViewHolder(item: T, holder: RecyclerView.ViewHolder)
        /**
         * The adapter calls this only for holders whose view type maps to this delegate.
         */
        fun onViewAttachedToWindow(holder: LandingPageViewHolder)
        fun onViewDetachedFromWindow(holder: LandingPageViewHolder)

        /**
         * The page is being pulled to refresh: the data shown is about to be replaced.
         */
        fun onDataRefreshing()
    }

    open class LandingPageViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * A row that spans both columns of the page's staggered grid.
     */
    open class FullSpanLandingPageViewHolder(view: View) : LandingPageViewHolder(view) {
        /**
         * Reuses the view's StaggeredGridLayoutManager params when it has them. Otherwise it sets
         * new ones with full width and the view's own height, or wrap-content when the view has no
         * params, so that isFullSpan has params to be set on.
         */
        init {
            val params = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams
                ?: StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    view.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
                ).also { view.layoutParams = it }
            params.isFullSpan = true
        }
    }

    /**
     * Shared with the prism stream delegate, which receives it at construction.
     */
    override val configuration: AdapterConfiguration = AdapterConfiguration()

    /**
     * These four delegates are kept in fields because the adapter calls methods on them beyond the
     * delegate interface.
     */
    private val followedSellersFeedDelegate = LandingPageFollowedSellersFeedDelegate(viewLifecycleOwnerLiveData, listener)
    private val editorPickedBiddingProductsDelegate = LandingPageEditorPickedBiddingProductsDelegate(listener)
    private val trendingHotKeywordsDelegate = LandingPageTrendingHotKeywordsDelegate(listener)
    private val prismStreamDelegate = LandingPagePrismStreamDelegate(configuration)

    /**
     * The keys are the values that getItemViewType returns. A viewTypeId with no key here gets the
     * empty row from onCreateViewHolder and nothing on bind.
     */
    private val delegates: Map<Int, LandingPageAdapterDelegate<*>> = mapOf(
        TYPE_RECOMMENDED_CATEGORIES to LandingPageRecommendedCategoriesDelegate(listener),
        TYPE_CMS_BANNER to LandingPageCmsBannerDelegate(listener),
        TYPE_CMS_ANY_DOOR to LandingPageCmsAnyDoorDelegate(listener),
        TYPE_CMS_FLASH_SALES to LandingPageCmsFlashSalesDelegate(listener),
        TYPE_CMS_COUPON to LandingPageCmsCouponDelegate(listener),
        TYPE_HOT_LIVE_ROOMS to LandingPageHotLiveRoomDelegate(listener),
        TYPE_BUYEE to LandingPageBuyeeDelegate(listener),
        TYPE_FLASH_NEWS to LandingPageFlashNewsDelegate(listener),
        TYPE_TRENDING_HOT_KEYWORDS to trendingHotKeywordsDelegate,
        TYPE_NEW_ARRIVALS to LandingPageNewArrivalsFromSellersDelegate(listener),
        TYPE_FOLLOWED_SELLERS_FEEDS to followedSellersFeedDelegate,
        TYPE_EDITOR_PICKED_BIDDING_PRODUCTS to editorPickedBiddingProductsDelegate,
        TYPE_PRISM_STREAM_TITLE to LandingPagePrismStreamTitleDelegate(),
        TYPE_PRISM_STREAM_ITEM to prismStreamDelegate,
        TYPE_MOST_VIEWED_CATEGORIES to LandingPageMostViewedCategoriesDelegate(listener),
        TYPE_COA_PREVENTION to LandingPageCoaPreventionDelegate()
    )

    /**
     * Stored because a plain constructor parameter is visible only to initializers, and
     * onCurrentListChanged runs later.
     */
    private val eventListener = listener

    /**
     * ListAdapter calls this once a submitted list, diffed off the main thread, has become
     * currentList.
     */
    override fun onCurrentListChanged(previousList: List<UIModule<*>>, currentList: List<UIModule<*>>) {
        eventListener.onCurrentListChanged()
    }

    override fun getItemViewType(position: Int): Int = getItem(position).viewTypeId

    /**
     * The fallback is a bare View in a full-span holder, so an unknown module takes a whole row
     * and draws nothing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegates[viewType]?.onCreateViewHolder(parent) ?: FullSpanLandingPageViewHolder(View(parent.context))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The unchecked cast relies on each delegate being stored under the view type of the
        // modules it binds.
        @Suppress("UNCHECKED_CAST")
        (delegates[item.viewTypeId] as? LandingPageAdapterDelegate<UIModule<*>>)?.onBindViewHolder(item, holder)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // Only LandingPageViewHolder is passed on, since the delegate methods take that type.
        // itemViewType selects the same delegate that created the holder.
        if (holder is LandingPageViewHolder) {
            delegates[holder.itemViewType]?.onViewAttachedToWindow(holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is LandingPageViewHolder) {
            delegates[holder.itemViewType]?.onViewDetachedFromWindow(holder)
        }
    }

    fun onDataRefreshing() {
        // Every delegate is told, including those with no row on screen.
        delegates.values.forEach { it.onDataRefreshing() }
    }

    fun onDestroyView() {
        // Only the two delegates held in fields for this are reached; the others get no call here.
        trendingHotKeywordsDelegate.onDestroyView()
        editorPickedBiddingProductsDelegate.onDestroyView()
    }

    fun onBroadcastChannelLoaded(channelCount: Int) {
        // Both broadcast-channel updates go to the followed-sellers feed delegate alone.
        followedSellersFeedDelegate.onNotifyBroadcastChannelLoaded(channelCount)
    }

    fun onTotalUnreadBroadcastChannelCountUpdated(totalUnreadCount: Int) {
        followedSellersFeedDelegate.onUnreadCountUpdated(totalUnreadCount)
    }

    /**
     * Moves the delete mask to the prism stream item at [position] (NO_POSITION hides it), and
     * redraws the items that lose and gain it through [adapter], the adapter the list shows.
     */
    fun setDeletePendingPrismStreamItemAdapterPosition(position: Int, adapter: RecyclerView.Adapter<*>) {
        // Example: with the mask at 5, setting 8 redraws 5 to drop it and 8 to show it. Setting 5
        // again redraws 5 once, and setting NO_POSITION redraws only 5. Positions are in the shown
        // adapter's terms, so that adapter's notify calls are used rather than this one's.
        val previous = prismStreamDelegate.pendingToDeleteItemAdapterPosition
        prismStreamDelegate.pendingToDeleteItemAdapterPosition = position
        if (previous != RecyclerView.NO_POSITION) adapter.notifyItemChanged(previous)
        if (position != RecyclerView.NO_POSITION && position != previous) adapter.notifyItemChanged(position)
    }

    /**
     * Positions outside currentList give null in typeAt and so match no type.
     */
    fun isFlashSalesType(visibilities: IntArray): Boolean = isAnyOfType(visibilities, TYPE_CMS_FLASH_SALES)

    fun isFavoriteSellerType(visibilities: IntArray): Boolean = isAnyOfType(visibilities, TYPE_FOLLOWED_SELLERS_FEEDS)

    fun isPrismStreamItemType(visibilities: IntArray): Boolean = isAnyOfType(visibilities, TYPE_PRISM_STREAM_ITEM)

    fun isTrendingHotKeywordType(visibilities: IntArray): Boolean = isAnyOfType(visibilities, TYPE_TRENDING_HOT_KEYWORDS)

    /**
     * A position outside the list gives false.
     */
    fun isEditorPickedBiddingProductsType(position: Int): Boolean = typeAt(position) == TYPE_EDITOR_PICKED_BIDDING_PRODUCTS

    /**
     * True when one of the positions shows one of the first row's items of the prism stream.
     */
    fun isFirstRowOfPrismStream(visibilities: IntArray): Boolean {
        // Example: if the first stream item is at 12, positions 12 and 13 form the first row when
        // they are stream items, and 14 does not count. With no stream item in the list the result
        // is false.
        val firstItem = currentList.indexOfFirst { it.viewTypeId == TYPE_PRISM_STREAM_ITEM }
        return firstItem >= 0 && visibilities.any { it >= firstItem && it < firstItem + SPAN_COUNT && typeAt(it) == TYPE_PRISM_STREAM_ITEM }
    }

    private fun isAnyOfType(visibilities: IntArray, type: Int) = visibilities.any { typeAt(it) == type }

    private fun typeAt(position: Int): Int? = currentList.getOrNull(position)?.viewTypeId

    companion object {
        /**
         * The number of grid columns, used to size the first prism stream row.
         */
        private const val SPAN_COUNT = 2

        /**
         * View type ids compared against UIModule.viewTypeId. The same values key the delegates
         * map and are returned by getItemViewType.
         */
        private const val TYPE_RECOMMENDED_CATEGORIES = 10
        private const val TYPE_CMS_BANNER = 100
        private const val TYPE_CMS_ANY_DOOR = 101
        private const val TYPE_CMS_FLASH_SALES = 102
        private const val TYPE_CMS_COUPON = 111
        private const val TYPE_HOT_LIVE_ROOMS = 400
        private const val TYPE_BUYEE = 501
        private const val TYPE_FLASH_NEWS = 502
        private const val TYPE_TRENDING_HOT_KEYWORDS = 550
        private const val TYPE_NEW_ARRIVALS = 600
        private const val TYPE_FOLLOWED_SELLERS_FEEDS = 650
        private const val TYPE_EDITOR_PICKED_BIDDING_PRODUCTS = 750
        private const val TYPE_PRISM_STREAM_TITLE = 800
        private const val TYPE_PRISM_STREAM_ITEM = 801
        private const val TYPE_MOST_VIEWED_CATEGORIES = 900
        private const val TYPE_COA_PREVENTION = 999
    }
}
