/*
 * Shows a paged discovery stream of store cards in a RecyclerView, choosing one view holder type
 * per card type and binding each paged item to the holder that matches it. Items arrive through
 * PagingDataAdapter, and the enum ordinal of each item's viewType links getItemViewType,
 * onCreateViewHolder, onBindViewHolder and SpanSizeLookup together. Click and refresh events from
 * holders go through fixed delegate objects, which forward to weakly held listeners that the host
 * registers later through the setters. Weak references to a few holders let the host start and
 * stop their timers and reach the coupon card, and binding also logs display events and records
 * the last shown product position in shared LiveData.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.listener.OnDiscoveryStoreBannerClickListener
import com.yahoo.mobile.client.android.ecstore.listener.OnSnapupRefreshingListener
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECSnapup
import com.yahoo.mobile.client.android.ecstore.models.PromoteStoreBanner
import com.yahoo.mobile.client.android.ecstore.models.StoDiscoveryStreamItem
import com.yahoo.mobile.client.android.ecstore.models.StoSlingstoneRequest
import com.yahoo.mobile.client.android.ecstore.search.SearchSdkProductImagesClickListener
import com.yahoo.mobile.client.android.ecstore.stream.ECStreamPool.DiscoveryStreamCardType
import com.yahoo.mobile.client.android.ecstore.tracking.AdTracker
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsBigPromoBannerViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsBrandsPromoViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsCategoriesViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsCouponsViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsEntriesViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsHeaderCardViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsMarqueesViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsPopularItemsViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsPromoteBannerViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsRecentCategoriesViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsSnapupViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsStarStoreEntriesViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsTopicEntriesViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.PolicyAnnouncementViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.YouMightLikeDividerViewHolder
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnClickViewHolderListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.MNCItemInflater
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCGridItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCMoreButtonAction
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton

import java.lang.ref.WeakReference

/**
 * Besides the item list, the constructor's LiveData objects are shared with the host:
 * slingstoneRequest is only read, while lastDisplayProductIndex and hasDisplaySlingstoneModule are
 * written during binding.
 */
@Suppress("LeakingThis")
class StoDiscoveryStreamAdapter(
    context: Context,
    private val adTracker: AdTracker,
    private val slingstoneRequest: LiveData<StoSlingstoneRequest>,
    private val lastDisplayProductIndex: MutableLiveData<Int>,
    private val hasDisplaySlingstoneModule: MutableLiveData<Boolean>
) : PagingDataAdapter<StoDiscoveryStreamItem, RecyclerView.ViewHolder>(diffCallback),
    ConfigurableAdapter {

    companion object {
        /**
         * Decides how PagingDataAdapter diffs old and new pages, and so which rows it rebinds.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<StoDiscoveryStreamItem>() {
            // Contents match only when neither item is dirty, so any item with isDirty set is
            // reported as changed and rebound; onBindViewHolder clears the flag afterwards.
            override fun areContentsTheSame(
                oldItem: StoDiscoveryStreamItem,
                newItem: StoDiscoveryStreamItem
            ): Boolean = !oldItem.isDirty && !newItem.isDirty

            // Identity is the card type alone, so two different items of the same type, such as
            // two recommended products, count as the same item and only areContentsTheSame decides
            // whether they are rebound.
            override fun areItemsTheSame(
                oldItem: StoDiscoveryStreamItem,
                newItem: StoDiscoveryStreamItem
            ): Boolean = oldItem.viewType == newItem.viewType
        }
    }

    /**
     * The configuration is exposed through ConfigurableAdapter and is used to apply settings to
     * new holders and to save and restore holder state.
     */
    private val configurableAdapter = DefaultConfigurableAdapter()
    override val configuration: AdapterConfiguration
        get() = configurableAdapter.configuration

    /**
     * Product views are inflated through a theme wrapper, so they take the Monocle light style
     * whatever the host context's theme is.
     */
    private val itemInflater = MNCItemInflater(
        ContextThemeWrapper(context, R.style.Theme_ECStore_Monocle_Light),
        MNCAppProperty.Store
    )
    private val conditionData = MNCSearchConditionData()
    private val displayMode = MNCDisplayMode.Grid

    private var cityDistrictCollection: ECCityDistrictCollection? = null

    /**
     * Each listener is kept only weakly, so the adapter does not keep a host alive; once it is
     * collected, the matching delegate silently drops the event.
     */
    private var onMoreButtonClickListenerRef: WeakReference<MNCMoreButton.OnMoreButtonClickListener>? =
        null
    private var onRecommendedProductClickListenerRef: WeakReference<OnClickViewHolderListener<MNCItemViewHolder>>? =
        null
    private var onSimilarButtonClickListenerRef: WeakReference<View.OnClickListener>? =
        null
    private var onStoreBannerClickListenerRef: WeakReference<OnDiscoveryStoreBannerClickListener>? =
        null
    private var onSnapupRefreshingListenerRef: WeakReference<OnSnapupRefreshingListener>? =
        null

    /**
     * Each field points at the most recently created holder of its type; if RecyclerView creates a
     * second one, the reference is overwritten and the earlier holder can no longer be reached
     * from here.
     */
    private var dsHeaderCardViewHolderRef: WeakReference<DsHeaderCardViewHolder>? =
        null
    private var dsMarqueesViewHolderRef: WeakReference<DsMarqueesViewHolder>? =
        null
    private var dsSnapupViewHolderRef: WeakReference<DsSnapupViewHolder>? =
        null
    private var dsCouponsViewHolderRef: WeakReference<DsCouponsViewHolder>? =
        null

    /**
     * Holders get this one instance at creation, and the registered listener is looked up on each
     * click, so setting a listener after holders exist still takes effect.
     */
    private val delegateRecommendedProductClicked = object : View.OnClickListener {
        override fun onClick(view: View) {
            // The tag is set in onBindViewHolder on the item view, the like button and the image
            // list, so any view routed here must have been bound first, or the cast fails.
            val holder = view.getTag(R.id.endless_clickedViewHolder) as MNCItemViewHolder
            onRecommendedProductClickListenerRef?.get()?.onViewHolderClicked(holder, view.id)
        }
    }

    /**
     * Wraps the product delegate so that touches on the grid holder's image list are reported as
     * product clicks.
     */
    private val onRecommendProductImagesClicked =
        SearchSdkProductImagesClickListener(context, delegateRecommendedProductClicked)

    private val delegateStoreBannerClicked = object : OnDiscoveryStoreBannerClickListener {
        override fun onStoreBannerClicked(banner: PromoteStoreBanner, index: Int) {
            onStoreBannerClickListenerRef?.get()?.onStoreBannerClicked(banner, index)
        }
    }

    private val delegateSnapupRefreshing = object : OnSnapupRefreshingListener {
        override fun onSnapupRefreshing(snapup: ECSnapup) {
            onSnapupRefreshingListenerRef?.get()?.onSnapupRefreshing(snapup)
        }
    }

    private val delegateMoreButtonClicked = object : MNCMoreButton.OnMoreButtonClickListener {
        override fun onMoreButtonClicked(
            product: MNCProduct,
            action: MNCMoreButtonAction
        ) {
            onMoreButtonClickListenerRef?.get()?.onMoreButtonClicked(product, action)
        }
    }

    private val onRecommendedProductSimilarButtonClicked = object : View.OnClickListener {
        override fun onClick(view: View) {
            onSimilarButtonClickListenerRef?.get()?.onClick(view)
        }
    }

    /**
     * Returns the ordinal of the item's card type; a null item, such as a paging placeholder,
     * throws instead of getting a type, so placeholders are not supported.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position)?.viewType?.ordinal
            ?: throw IllegalStateException(
                "Unsupported view type at position $position"
            )
    }

    /**
     * Items that are null at this position are skipped entirely, without binding and without
     * clearing isDirty.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position)?.run {
            // The shared setData call runs first for every holder, and the type-specific binding
            // in the when block runs after it.
            setData(holder, position, this)

            // Each branch casts the item to the card subclass that goes with the holder type; this
            // holds only while onCreateViewHolder maps each card type to the holder its item
            // subclass expects, otherwise the cast throws.
            when (holder) {
                is DsRecentCategoriesViewHolder ->
                    holder.bindTo((this as StoDiscoveryStreamItem.RecentCategoriesCard).dsRecentCategories)

                is DsHeaderCardViewHolder ->
                    holder.bindTo((this as StoDiscoveryStreamItem.HeaderCard).promoteStoreBanners)

                is DsEntriesViewHolder ->
                    holder.bindTo((this as StoDiscoveryStreamItem.EntriesCard).dsEntries)

                is DsBigPromoBannerViewHolder ->
                    holder.bindTo((this as StoDiscoveryStreamItem.BigPromoBannerCard).dsBigBanner)

                is DsStarStoreEntriesViewHolder ->
                    holder.bindTo((this as StoDiscoveryStreamItem.StarStoresCard).dsEntries)

                is DsMarqueesViewHolder -> {
                    holder.bindTo((this as StoDiscoveryStreamItem.MarqueesCard).dsEntries)
                    // State saved in onViewRecycled is put back after binding, so a reused marquee
                    // holder shows its earlier state.
                    configuration.restoreState(holder)
                }

                is DsSnapupViewHolder -> {
                    (this as StoDiscoveryStreamItem.SnapupCard).snapup.also { snapup ->
                        holder.bindTo(snapup)
                        // The flash-sale display event is logged only when the snapup has items,
                        // on every bind, with the formatted selling start time as the content
                        // name.
                        if (!snapup.items.isNullOrEmpty()) {
                            val itime = snapup.formattedSellingStartTime
                            val params = ECFlurryParams().apply {
                                setContentName(itime)
                            }
                            FlurryTracker.logFlurryEvent("discover_flashsale_display", params)
                        }
                    }
                }

                is DsCouponsViewHolder ->
                    holder.bindTo((this as StoDiscoveryStreamItem.CouponCard).couponFeeds)

                is DsPopularItemsViewHolder ->
                    (this as StoDiscoveryStreamItem.PopularItemsCard).popularItems.also { populars ->
                        holder.bindTo(populars)
                        // Logged on each bind that has popular items, with empty params.
                        if (!populars.items.isNullOrEmpty()) {
                            val params = ECFlurryParams()
                            FlurryTracker.logFlurryEvent("discover_hotbuy_display", params)
                        }
                    }

                is DsBrandsPromoViewHolder ->
                    holder.bindTo((this as StoDiscoveryStreamItem.BrandPromoCard).brands)

                is DsCategoriesViewHolder -> {
                    (this as StoDiscoveryStreamItem.CategoriesCard).dsCategories.also { categories ->
                        holder.bindTo(categories)
                        // The null-or-empty check is made on the nested dsCategories list, not on
                        // the wrapper object.
                        if (!categories.dsCategories.isNullOrEmpty()) {
                            val params = ECFlurryParams()
                            FlurryTracker.logFlurryEvent("discover_category_display", params)
                        }
                    }
                }

                is DsTopicEntriesViewHolder -> {
                    holder.bindTo((this as StoDiscoveryStreamItem.TopicEntriesCard).dsEntries)
                    // Restored on the same terms as the marquee holder; onViewRecycled saves state
                    // for only these two types.
                    configuration.restoreState(holder)
                }

                is DsPromoteBannerViewHolder ->
                    when (this) {
                        is StoDiscoveryStreamItem.PromoteStoreBannerCard -> {
                            holder.bindTo(this.banner)
                        }
                        is StoDiscoveryStreamItem.RecommendedPromoteBannerCard -> {
                            holder.bindTo(this.promoteBanner)
                            val params = ECFlurryParams().apply {
                                setContentId(promoteBanner.categoryId)
                            }
                            FlurryTracker.logFlurryEvent("discover_personal_display", params)
                        }
                        else -> {
                        }
                    }

                is MNCItemViewHolder -> {
                    (this as StoDiscoveryStreamItem.RecommendedProductCard).product.also { adData ->
                        val mncProduct = adData.mncProduct
                        // adPosition is both the impression position and the value published to
                        // lastDisplayProductIndex below.
                        val adPosition = adData.adPosition
                        itemInflater.bindProductItemViewHolder(holder, mncProduct, conditionData, null)

                        // Both tags are read back when clicks happen: the clicked holder by
                        // delegateRecommendedProductClicked, and the ad data by whichever listener
                        // handles the view.
                        holder.itemView.run {
                            setTag(R.id.endless_adapterData, adData)
                            setTag(R.id.endless_clickedViewHolder, holder)
                        }

                        // The like button shares the item view's click delegate, so it needs the
                        // same holder tag to find its holder.
                        holder.likeButton?.setTag(R.id.endless_clickedViewHolder, holder)

                        if (holder is MNCGridItemViewHolder) {
                            // Only grid holders have the image list that feeds
                            // onRecommendProductImagesClicked.
                            holder.imageRecyclerView.setTag(R.id.endless_clickedViewHolder, holder)
                        }
                        holder.similarButton?.run {
                            setTag(R.id.endless_adapterData, adData)
                            setTag(R.id.endless_clickedViewHolder, holder)
                        }

                        // The more-button listener is set here at bind time, whereas the other
                        // product listeners are set once in onCreateViewHolder.
                        holder.moreButton?.setOnMoreButtonClickListener(
                            delegateMoreButtonClicked
                        )
                        // An impression is tracked on every bind, so scrolling back to a product
                        // tracks it again.
                        adTracker.trackProductImpression(adPosition, mncProduct)

                        // Logs only when the flag is exactly false; with a null flag nothing is
                        // logged, and after the first log it is true, so this fires once until the
                        // host resets it to false. The request fields may each be null when no
                        // request has been posted.
                        if (hasDisplaySlingstoneModule.value == false) {
                            val value = slingstoneRequest.value
                            val params = ECFlurryParams().apply {
                                setReq(value?.requestId)
                                setAdReq(value?.requestAdId)
                                setCCode(value?.ccode)
                            }
                            FlurryTracker.logFlurryEvent("discover_stream_display", params)
                            hasDisplaySlingstoneModule.value = true
                        }
                        // Holds the ad position of the product bound most recently, which follows
                        // the scroll direction and is not necessarily the largest position.
                        lastDisplayProductIndex.value = adPosition
                    }
                }

                is PolicyAnnouncementViewHolder ->
                    holder.bindTo((this as StoDiscoveryStreamItem.PolicyAnnouncementCard).policyAnnouncement)
            }
            // Clearing the flag makes areContentsTheSame report this item unchanged on later diffs
            // until something marks it dirty again.
            isDirty = false
        }
    }

    /**
     * Maps each card-type ordinal to a new holder; the ordinals must match those returned by
     * getItemViewType, and an unknown value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        when (viewType) {
            DiscoveryStreamCardType.RECENT_CATEGORIES_CARD.ordinal ->
                DsRecentCategoriesViewHolder(parent)

            DiscoveryStreamCardType.HEADER_CARD.ordinal ->
                DsHeaderCardViewHolder(parent).apply {
                    // The weak reference lets startViewHolderTimers and stopViewHolderTimers
                    // control banner auto-sliding on this holder.
                    dsHeaderCardViewHolderRef = WeakReference(this)
                    setStoreBannerClickListener(delegateStoreBannerClicked)
                }

            DiscoveryStreamCardType.ENTRIES_CARD.ordinal ->
                DsEntriesViewHolder(parent)

            DiscoveryStreamCardType.BIG_PROMO_BANNER_CARD.ordinal ->
                DsBigPromoBannerViewHolder(parent)

            DiscoveryStreamCardType.STAR_STORES_CARD.ordinal ->
                DsStarStoreEntriesViewHolder(parent)

            DiscoveryStreamCardType.MARQUEES_CARD.ordinal ->
                DsMarqueesViewHolder(parent).apply {
                    dsMarqueesViewHolderRef = WeakReference(this)
                }

            DiscoveryStreamCardType.SNAPUP_CARD.ordinal ->
                DsSnapupViewHolder(parent).setOnRefreshListener(delegateSnapupRefreshing).apply {
                    dsSnapupViewHolderRef = WeakReference(this)
                }

            DiscoveryStreamCardType.COUPON_CARD.ordinal ->
                DsCouponsViewHolder(parent).apply {
                    dsCouponsViewHolderRef = WeakReference(this)
                }

            DiscoveryStreamCardType.POPULAR_ITEMS_CARD.ordinal ->
                DsPopularItemsViewHolder(parent)

            DiscoveryStreamCardType.BRAND_PROMO_CARD.ordinal ->
                DsBrandsPromoViewHolder(parent)

            DiscoveryStreamCardType.DS_CATEGORIES_CARD.ordinal ->
                DsCategoriesViewHolder(parent)

            DiscoveryStreamCardType.TOPIC_ENTRIES_CARD.ordinal ->
                DsTopicEntriesViewHolder(parent)

            // Both banner card types create the same holder; onBindViewHolder then picks what to
            // bind by the item's subclass.
            DiscoveryStreamCardType.PROMOTE_STORE_BANNER_CARD.ordinal,
            DiscoveryStreamCardType.RECOMMENDED_PROMOTE_BANNER_CARD.ordinal ->
                DsPromoteBannerViewHolder(parent)

            // onBindViewHolder has no branch for the divider, so binding it only runs setData and
            // clears isDirty.
            DiscoveryStreamCardType.YOU_MIGHT_LIKE_DIVIDER_CARD.ordinal ->
                YouMightLikeDividerViewHolder(parent)

            // Clicks on the product view and like button go through the holder-tag delegate, the
            // similar button goes through its own delegate, and image-list touches are caught only
            // on grid holders.
            DiscoveryStreamCardType.RECOMMENDED_PRODUCT_CARD.ordinal ->
                itemInflater.createProductItemViewHolder(parent, displayMode, null).apply {
                    itemView.setOnClickListener(delegateRecommendedProductClicked)
                    likeButton?.setOnClickListener(delegateRecommendedProductClicked)
                    similarButton?.setOnClickListener(onRecommendedProductSimilarButtonClicked)
                    if (this is MNCGridItemViewHolder) {
                        imageRecyclerView.addOnItemTouchListener(onRecommendProductImagesClicked)
                    }
                }

            DiscoveryStreamCardType.POLICY_ANNOUNCEMENT_CARD.ordinal ->
                PolicyAnnouncementViewHolder(parent)

            else -> throw IllegalStateException(
                "Unsupported view type: $viewType"
            )
        }.also {
            // Every new holder of any type gets the adapter configuration applied before
            // RecyclerView uses it.
            configuration.applyTo(it)
        }

    /**
     * Only topic-entry and marquee holders save state here, matching the restoreState calls made
     * when they are bound.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is DsTopicEntriesViewHolder,
            is DsMarqueesViewHolder ->
                configuration.saveState(holder)
        }
    }

    /**
     * Forwards to the most recently created coupon holder; if none exists or it has been
     * collected, the call does nothing.
     */
    fun receiveCoupon(couponPosition: Int) {
        dsCouponsViewHolderRef?.get()?.apply {
            this.receiveCoupon(couponPosition)
        }
    }

    fun setCityDistrictCollection(
        cityDistrictCollection: ECCityDistrictCollection?
    ) {
        this.cityDistrictCollection = cityDistrictCollection
    }

    /**
     * Each setter replaces any earlier listener and holds the new one weakly, so the caller must
     * keep its own strong reference for events to arrive.
     */
    fun setOnDiscoveryStoreBannerClickListener(
        listener: OnDiscoveryStoreBannerClickListener
    ) {
        onStoreBannerClickListenerRef = WeakReference(listener)
    }

    fun setOnMoreButtonClickListener(
        listener: MNCMoreButton.OnMoreButtonClickListener
    ) {
        onMoreButtonClickListenerRef = WeakReference(listener)
    }

    fun setOnRecommendedProductClickListener(
        listener: OnClickViewHolderListener<MNCItemViewHolder>
    ) {
        onRecommendedProductClickListenerRef = WeakReference(listener)
    }

    fun setOnSimilarButtonClickListener(listener: View.OnClickListener) {
        onSimilarButtonClickListenerRef = WeakReference(listener)
    }

    fun setOnSnapupRefreshingListener(
        listener: OnSnapupRefreshingListener
    ) {
        onSnapupRefreshingListenerRef = WeakReference(listener)
    }

    /**
     * Acts only on holders that are still reachable; missing holders are skipped.
     * startViewHolderTimers and stopViewHolderTimers are meant to be called as a pair.
     */
    fun startViewHolderTimers() {
        dsMarqueesViewHolderRef?.get()?.startTimer()
        dsSnapupViewHolderRef?.get()?.startTimer()
        dsHeaderCardViewHolderRef?.get()?.startBannerAutoSliding()
    }

    fun stopViewHolderTimers() {
        dsMarqueesViewHolderRef?.get()?.stopTimer()
        dsSnapupViewHolderRef?.get()?.stopTimer()
        dsHeaderCardViewHolderRef?.get()?.stopBannerAutoSliding()
    }

    /**
     * Gives recommended products a single span and every other card the full width; with
     * fullSpanSize 2, for example, products sit two per row while each other card fills its own
     * row.
     */
    class SpanSizeLookup(
        private val adapter: StoDiscoveryStreamAdapter,
        private val fullSpanSize: Int
    ) : GridLayoutManager.SpanSizeLookup() {

        /**
         * The lookup goes through getItemViewType, so a null item at this position throws here as
         * well.
         */
        override fun getSpanSize(position: Int) =
            if (adapter.getItemViewType(position) == DiscoveryStreamCardType.RECOMMENDED_PRODUCT_CARD.ordinal) {
                1
            } else {
                fullSpanSize
            }
    }
}
