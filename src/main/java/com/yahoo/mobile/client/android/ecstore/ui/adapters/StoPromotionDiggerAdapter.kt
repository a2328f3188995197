/*
 * Shows a paged feed of promotion-digger items (category bar, filter row, tag toggle, product,
 * promotion, coupon and point cards, tutorial and no-result rows) in a RecyclerView.
 * getItemViewType turns each item into its Type ordinal, onCreateViewHolder turns that number back
 * with Type.of and builds a holder set up for that type, and onBindViewHolder casts the item to
 * the matching subtype and binds it. Every created holder goes through configuration.applyTo, and
 * filter rows are passed to configuration.saveState after binding and on recycling. Listeners are
 * read only when holders are created, and LiveData values only when holders are created or bound.
 * notifyTutorialCardChanged marks the tutorial item dirty so the diff and the next bind treat it
 * as changed.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.lifecycle.LiveData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.listener.IFilter
import com.yahoo.mobile.client.android.ecstore.listener.OnSubCategoriesClickListener
import com.yahoo.mobile.client.android.ecstore.models.StoPromotionDiggerItem
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DiggerTagToggleViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DiggerTutorialViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.EmptyViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.FilterLayoutViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.NoResultViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoCouponViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoCrossPromotionViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoProductGridViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoPromotionGridViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.SubCategoriesViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

/**
 * When checkedFilter has no value, filters.first() is used at creation and at bind, so an empty
 * filters list then throws NoSuchElementException; showStoreInfo is handed to every card builder
 * below.
 */
class StoPromotionDiggerAdapter(
    private val filters: List<IFilter>,
    private val checkedFilter: LiveData<IFilter>,
    private val showOnlyShopActivities: LiveData<Boolean>,
    private val isTutorialCardVisible: LiveData<Boolean>? = null,
    private val showStoreInfo: Boolean = true
) : PagingDataAdapter<StoPromotionDiggerItem, RecyclerView.ViewHolder>(diffCallback),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    companion object {
        /**
         * Two items count as the same row whenever their view types match, so DiffUtil pairs rows
         * by type and position and only compares contents to decide on a rebind.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<StoPromotionDiggerItem>() {
            override fun areItemsTheSame(
                oldItem: StoPromotionDiggerItem,
                newItem: StoPromotionDiggerItem
            ): Boolean {
                // For example, replacing one CouponWith1Product card with another at the same spot
                // is seen as a content change of one row, not a removal plus an insertion.
                return oldItem.getViewType() == newItem.getViewType()
            }

            override fun areContentsTheSame(
                oldItem: StoPromotionDiggerItem,
                newItem: StoPromotionDiggerItem
            ): Boolean {
                // Contents count as changed for another item (a card of a new load) or whenever
                // either side is marked dirty, so setting isDirty forces a rebind of that row;
                // onBindViewHolder clears the flag after binding.
                return oldItem == newItem && !(oldItem.isDirty || newItem.isDirty)
            }
        }
    }

    /**
     * Attached only inside onCreateViewHolder, so a listener set after the category holder exists
     * does not reach that holder.
     */
    private var subCategoriesClickListener: OnSubCategoriesClickListener? = null
    /**
     * Like the category listener, applied only to tag toggle holders created after it is set.
     */
    private var tagToggleChangeListener: CompoundButton.OnCheckedChangeListener? = null
    /**
     * Filled in onBindViewHolder with the adapter position at the last bind of each coupon card;
     * coupons with a null id all share one key, and the last one bound wins.
     */
    private val couponIdToCardIndexMap = mutableMapOf<String, Int>()

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        // The filter row is handed to configuration.saveState just before its holder is reused for
        // another position.
        if (holder is FilterLayoutViewHolder) {
            configuration.saveState(holder)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // A null item, such as a paging placeholder, fails here with IllegalStateException instead
        // of getting a view type.
        check(item != null) {
            "Can't get item at $position"
        }
        // The ordinal is the view type; onCreateViewHolder maps it back with Type.of, so both
        // sides stay consistent as long as they use the same enum.
        return item.getViewType().ordinal
    }

    /**
     * The adapter does not observe isTutorialCardVisible, so callers use this after that value
     * changes; if the snapshot holds no tutorial item, nothing happens.
     */
    fun notifyTutorialCardChanged() {
        val items = snapshot()
        val tutorialCardPosition = items.indexOfFirst {
            it?.getViewType() == StoPromotionDiggerItem.Type.Tutorial
        }
        if (tutorialCardPosition != -1) {
            // The dirty flag makes areContentsTheSame report a change if a new page list is diffed
            // before this row is rebound.
            items[tutorialCardPosition]?.isDirty = true
            notifyItemChanged(tutorialCardPosition)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Unlike getItemViewType, a null item is skipped here without error.
        val item = getItem(position) ?: return

        // The shared setData call runs for every holder type before the type-specific binding
        // below.
        holder.setData(position, item)

        when (holder) {
            is SubCategoriesViewHolder -> {
                // SubCategories
                val categoryBar = (item as StoPromotionDiggerItem.CategoryBar)
                holder.bindTo(categoryBar.categories)
            }
            is FilterLayoutViewHolder -> {
                // Filters
                holder.bindViewHolder(checkedFilter.value ?: filters.first())
                // Passed to saveState after every bind too, so the saved state follows the filter
                // just bound.
                configuration.saveState(holder)
            }
            is DiggerTagToggleViewHolder -> {
                // TagToggle
                holder.bindViewHolder(showOnlyShopActivities.value ?: false)
            }
            is StoPromotionGridViewHolder -> {
                // NewPromotionFeed
                val promotionCard = item as StoPromotionDiggerItem.NewPromotionCard
                holder.bindTo(promotionCard.feed.asPromotionFeed())
            }
            is StoCrossPromotionViewHolder -> {
                // CrossPromotionFeed
                val promotionCard = item as StoPromotionDiggerItem.CrossPromotionCard
                holder.bindTo(promotionCard.feed.asCrossPromotionFeed())
            }
            is StoProductGridViewHolder -> {
                // NewProductFeed
                val newProductCard = item as StoPromotionDiggerItem.NewProductCard
                holder.bindTo(newProductCard.feed.asNewProductsFeed())
            }
            is StoCouponViewHolder -> {
                // CouponFeed
                when (item) {
                    is StoPromotionDiggerItem.CouponCard -> {
                        val feed = item.feed
                        holder.bindTo(feed.asCouponFeed(), feed.storeTopProductUrls)
                        // Records where this coupon card sits; the position goes stale if rows
                        // above it are later inserted or removed.
                        couponIdToCardIndexMap[feed.couponId ?: ""] = position
                    }
                    is StoPromotionDiggerItem.PointCard -> {
                        val pointCard = item as StoPromotionDiggerItem.PointCard
                        // The same holder type serves coupon and point cards; only the feed
                        // conversion differs.
                        holder.bindTo(
                            pointCard.feed.asPointEventFeed(),
                            pointCard.feed.storeTopProductUrls
                        )
                    }
                    else -> {}
                }
            }
            is DiggerTutorialViewHolder -> {
                // A missing LiveData or an unset value both keep the tutorial hidden.
                val visible = isTutorialCardVisible?.value ?: false
                holder.setVisible(visible)
            }
        }

        // Cleared for every bound item, including types with no branch above such as NoResult and
        // NoProductCoupon.
        item.isDirty = false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type.of gives null for a number with no matching type, which ends in the error branch
        // below.
        val type = StoPromotionDiggerItem.Type.of(viewType)
        // Every branch runs configuration.applyTo on the new holder, so a new type added here
        // needs it as well.
        return when (type) {
            StoPromotionDiggerItem.Type.Categories ->
                SubCategoriesViewHolder(parent)
                    .setOnClickListener(subCategoriesClickListener)
                    .also { configuration.applyTo(it) }
            // The filter holder starts on the current or first filter; onBindViewHolder then binds
            // the checked filter again.
            StoPromotionDiggerItem.Type.Filters ->
                FilterLayoutViewHolder(
                    parent,
                    filters,
                    checkedFilter.value ?: filters.first()
                ).also { configuration.applyTo(it) }
            StoPromotionDiggerItem.Type.TagToggle ->
                DiggerTagToggleViewHolder(parent, false)
                    .setOnClickListener(tagToggleChangeListener)
                    .also { configuration.applyTo(it) }
            // The number after NewProduct is the product count given to the grid, from 1 through
            // 6.
            StoPromotionDiggerItem.Type.NewProduct1 ->
                createNewProductsViewHolder(parent, 1)
                    .also { configuration.applyTo(it) }
            StoPromotionDiggerItem.Type.NewProduct2 ->
                createNewProductsViewHolder(parent, 2)
                    .also { configuration.applyTo(it) }
            StoPromotionDiggerItem.Type.NewProduct3 ->
                createNewProductsViewHolder(parent, 3)
                    .also { configuration.applyTo(it) }
            StoPromotionDiggerItem.Type.NewProduct4 ->
                createNewProductsViewHolder(parent, 4)
                    .also { configuration.applyTo(it) }
            StoPromotionDiggerItem.Type.NewProduct5 ->
                createNewProductsViewHolder(parent, 5)
                    .also { configuration.applyTo(it) }
            StoPromotionDiggerItem.Type.NewProduct6 ->
                createNewProductsViewHolder(parent, 6)
                    .also { configuration.applyTo(it) }
            StoPromotionDiggerItem.Type.NewPromotion ->
                createPromotionViewHolder(parent)
                    .also { configuration.applyTo(it) }
            StoPromotionDiggerItem.Type.CrossPromotion ->
                StoCrossPromotionViewHolder(parent)
                    .also { configuration.applyTo(it) }
            // Coupon cards show 1 or 4 products; point-event cards below are built with the same
            // settings.
            StoPromotionDiggerItem.Type.CouponWith1Product ->
                createCouponViewHolder(parent, 1)
                    .also { configuration.applyTo(it) }
            StoPromotionDiggerItem.Type.CouponWith4Products ->
                createCouponViewHolder(parent, 4)
                    .also { configuration.applyTo(it) }
            StoPromotionDiggerItem.Type.PointEventsWith1Product ->
                createPointEventViewHolder(parent, 1)
                    .also { configuration.applyTo(it) }
            StoPromotionDiggerItem.Type.PointEventsWith4Products ->
                createPointEventViewHolder(parent, 4)
                    .also { configuration.applyTo(it) }
            // The no-result row gets its error icon and no-match message here, once per holder,
            // since binding does nothing more for it.
            StoPromotionDiggerItem.Type.NoResult ->
                NoResultViewHolder(parent).also {
                    it.iconView
                        .setImageResource(com.yahoo.mobile.client.android.ecstore.core.R.drawable.sto_icon_error)
                    it.textView.text =
                        parent.context.getString(com.yahoo.mobile.client.android.ecstore.core.R.string.sto_msg_no_matched_promotion)
                    configuration.applyTo(it)
                }
            StoPromotionDiggerItem.Type.Tutorial ->
                DiggerTutorialViewHolder(parent)
                    .also { configuration.applyTo(it) }
            // Coupon rows without products use an empty holder with no binding.
            StoPromotionDiggerItem.Type.NoProductCoupon ->
                EmptyViewHolder(parent)
                    .also { configuration.applyTo(it) }
            // Reached only for view types that Type.of cannot map.
            null -> error("Unsupported viewType: $viewType")
        }
    }

    /**
     * Builds a coupon holder with separate touch feedback and clickable store info and coupon
     * status; store info shows only when showStoreInfo is true.
     */
    private fun createCouponViewHolder(parent: ViewGroup, productCount: Int): StoCouponViewHolder {
        return StoCouponViewHolder(parent)
            .setProductCount(productCount)
            .setEnableSeparateTouchFeedback(true)
            .setEnableStoreInfo(showStoreInfo)
            .setStoreInfoClickable(true)
            .setCouponStatusClickable(true)
    }

    /**
     * Product grids have add-to-collection and promotion info turned off, while store info and the
     * grid itself stay clickable.
     */
    private fun createNewProductsViewHolder(
        parent: ViewGroup,
        productCount: Int
    ): StoProductGridViewHolder {
        return StoProductGridViewHolder(parent)
            .setProductCount(productCount)
            .setEnableAddCollection(false)
            .setEnablePromotionInfo(false)
            .setEnableStoreInfo(showStoreInfo)
            .setStoreInfoClickable(true)
            .setProductGridClickable(true)
    }

    /**
     * Same builder calls as createCouponViewHolder; only the bound feed differs.
     */
    private fun createPointEventViewHolder(
        parent: ViewGroup,
        productCount: Int
    ): StoCouponViewHolder {
        return StoCouponViewHolder(parent)
            .setProductCount(productCount)
            .setEnableSeparateTouchFeedback(true)
            .setEnableStoreInfo(showStoreInfo)
            .setStoreInfoClickable(true)
            .setCouponStatusClickable(true)
    }

    /**
     * Promotion grids take no product count, unlike the coupon and product builders.
     */
    private fun createPromotionViewHolder(parent: ViewGroup): StoPromotionGridViewHolder {
        return StoPromotionGridViewHolder(parent)
            .setEnableStoreInfo(showStoreInfo)
            .setStoreInfoClickable(true)
            .setProductGridClickable(true)
    }

    /**
     * Set this before the list is laid out, since only holders created afterwards get the
     * listener.
     */
    fun setOnSubCategoriesClickListener(listener: OnSubCategoriesClickListener?) {
        subCategoriesClickListener = listener
    }

    /**
     * Set this before the list is laid out, since the toggle listener is attached only when its
     * holder is created.
     */
    fun setOnTagToggleChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        tagToggleChangeListener = listener
    }
}
