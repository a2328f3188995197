/*
 * Adapts one mixed list of rows for a RecyclerView store feed: a filter header
 * (StoreFeedFilterSelection), a discount tag toggle (PromotionDiscountSelection), Int rows whose
 * value is their own view type, and DiggerFeed cards of several kinds. getItemViewType turns each
 * item into a numeric view type, onCreateViewHolder builds and configures a holder for that
 * number, and onBindViewHolder chooses the bind call by holder class. Holders report clicks to
 * fixed delegate objects, which forward to listeners held only weakly. The filter holder's state
 * is saved through configuration when it is recycled and restored after each bind.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.CompoundButton.OnCheckedChangeListener
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.listener.IFilter
import com.yahoo.mobile.client.android.ecstore.listener.OnFilterCheckedListener
import com.yahoo.mobile.client.android.ecstore.models.DiggerFeed
import com.yahoo.mobile.client.android.ecstore.models.PromotionDiscountSelection
import com.yahoo.mobile.client.android.ecstore.models.StoreFeedFilterSelection
import com.yahoo.mobile.client.android.ecstore.ui.FilterToggleButton
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DiggerTagToggleViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.EmptyViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.FilterLayoutViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.NoResultViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoCouponViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoCrossPromotionViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoProductGridViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoPromotionGridViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoreFeedTutorialViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import java.lang.ref.WeakReference

/**
 * Items are submitted through ListAdapter, so rows are diffed with diffCallback rather than
 * replaced wholesale.
 */
class ECStoreFeedsAdapter(
    /**
     * Store feed filter options.
     */
    private val filterOptions: List<IFilter>
) : ListAdapter<Any, RecyclerView.ViewHolder>(diffCallback), ConfigurableAdapter {

    companion object {
        /**
         * Caps the product count used to pick a layout, so a feed with 9 products still maps to
         * the six-product layout.
         */
        private const val MAX_PRODUCT_IMAGES = 6

        // View types.
        private const val VIEW_TYPE_FILTERS = 2
        private const val VIEW_TYPE_TAG_TOGGLE = 3
        /**
         * The six new-product codes must stay consecutive, because onCreateViewHolder matches them
         * as a range and works out the product count as viewType - VIEW_TYPE_NEW_PRODUCT_1 + 1;
         * code 7 gives 4 products.
         */
        private const val VIEW_TYPE_NEW_PRODUCT_1 = 4
        private const val VIEW_TYPE_NEW_PRODUCT_2 = 5
        private const val VIEW_TYPE_NEW_PRODUCT_3 = 6
        private const val VIEW_TYPE_NEW_PRODUCT_4 = 7
        private const val VIEW_TYPE_NEW_PRODUCT_5 = 8
        private const val VIEW_TYPE_NEW_PRODUCT_6 = 9
        /**
         * Matched as one range in onCreateViewHolder, so these six codes must also stay
         * consecutive.
         */
        private const val VIEW_TYPE_NEW_PROMOTION_1 = 10
        private const val VIEW_TYPE_NEW_PROMOTION_2 = 11
        private const val VIEW_TYPE_NEW_PROMOTION_3 = 12
        private const val VIEW_TYPE_NEW_PROMOTION_4 = 13
        private const val VIEW_TYPE_NEW_PROMOTION_5 = 14
        private const val VIEW_TYPE_NEW_PROMOTION_6 = 15
        private const val VIEW_TYPE_COUPON_WITH_1_PRODUCT = 16
        private const val VIEW_TYPE_COUPON_WITH_4_PRODUCTS = 17
        private const val VIEW_TYPE_POINT_EVENTS_WITH_1_PRODUCT = 18
        private const val VIEW_TYPE_POINT_EVENTS_WITH_4_PRODUCTS = 19
        /**
         * Public because callers may put these values into the list as Int rows, which
         * getItemViewType returns unchanged.
         */
        const val VIEW_TYPE_NO_RESULT = 20
        const val VIEW_TYPE_TUTORIAL = 21
        /**
         * Coupon and point-event feeds with zero top products both map here and get an
         * EmptyViewHolder.
         */
        private const val VIEW_TYPE_NO_PRODUCT_COUPON = 22
        private const val VIEW_TYPE_CROSS_PROMOTION = 23
        /**
         * Each non-Int item class is compared only by class in areItemsTheSame, so the diff pairs
         * items of the same class with each other and reports updates as content changes.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                // Any two DiggerFeeds count as the same item, whatever their identity, so
                // reordered feeds show up as changed rows rather than moves.
                if (oldItem is DiggerFeed && newItem is DiggerFeed) {
                    return true
                }
                if (oldItem is StoreFeedFilterSelection && newItem is StoreFeedFilterSelection) {
                    return true
                }
                if (oldItem is PromotionDiscountSelection && newItem is PromotionDiscountSelection) {
                    return true
                }
                // Int rows are the same item only when their view type codes are equal.
                if (oldItem is Int && newItem is Int) {
                    return oldItem == newItem
                }
                // Items of different classes never match, so switching a row's class gives a
                // remove and an insert.
                return false
            }

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                if (oldItem is DiggerFeed && newItem is DiggerFeed) {
                    return oldItem.content == newItem.content
                }
                if (oldItem is StoreFeedFilterSelection && newItem is StoreFeedFilterSelection) {
                    // The filter row counts as unchanged while the selected filter value is equal,
                    // so picking another filter rebinds it.
                    return oldItem.filter.value == newItem.filter.value
                }
                if (oldItem is PromotionDiscountSelection && newItem is PromotionDiscountSelection) {
                    return oldItem.isDisplayOnlyShopActivities == newItem.isDisplayOnlyShopActivities
                }
                // Int rows reach this line and always count as changed, so resubmitting a list
                // rebinds them even when nothing differs.
                return false
            }
        }
    }

    /**
     * Held weakly, so the adapter does not keep the listener reachable; once it is collected,
     * events are dropped silently.
     */
    private var onFilterCheckedListenerRef: WeakReference<OnFilterCheckedListener>? = null
    private var onTagToggleChangeListenerRef: WeakReference<OnCheckedChangeListener>? = null

    private val configurableDelegate = DefaultConfigurableAdapter()

    /**
     * One delegate is handed to every filter holder at creation. A listener set after holders
     * already exist still gets events, because the delegate reads the current reference on each
     * call.
     */
    private val delegateFilterChecked = object : OnFilterCheckedListener {
        override fun onFilterChecked(button: FilterToggleButton, checkedId: Int) {
            onFilterCheckedListenerRef?.get()?.onFilterChecked(button, checkedId)
        }
    }

    /**
     * Same forwarding as delegateFilterChecked, for the tag toggle holder.
     */
    private val delegateTagToggleChanged = object : OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            onTagToggleChangeListenerRef?.get()?.onCheckedChanged(buttonView, isChecked)
        }
    }

    /**
     * productCount is 1 or 4, as chosen in onCreateViewHolder.
     */
    private fun createCouponViewHolder(parent: ViewGroup, productCount: Int): StoCouponViewHolder {
        return StoCouponViewHolder(parent)
                .setProductCount(productCount)
                .setEnableSeparateTouchFeedback(true)
                .setStoreInfoClickable(true)
                .setCouponStatusClickable(true)
    }

    /**
     * Set up exactly like createCouponViewHolder; point events share StoCouponViewHolder and are
     * told apart at bind time.
     */
    private fun createPointEventViewHolder(parent: ViewGroup, productCount: Int): StoCouponViewHolder {
        return StoCouponViewHolder(parent)
                .setProductCount(productCount)
                .setEnableSeparateTouchFeedback(true)
                .setStoreInfoClickable(true)
                .setCouponStatusClickable(true)
    }

    private fun createPromotionViewHolder(parent: ViewGroup): StoPromotionGridViewHolder {
        return StoPromotionGridViewHolder(parent)
                .setStoreInfoClickable(true)
                .setProductGridClickable(true)
    }

    /**
     * @return Type of new product cards layout depending on the number of products.
     */
    private fun getLayoutTypeForNewProducts(feed: DiggerFeed): Int {
        // A count of zero or less falls to the else branch, so a feed with 0 products uses the
        // one-product layout.
        return when (feed.productCount.coerceAtMost(MAX_PRODUCT_IMAGES)) {
            1 -> VIEW_TYPE_NEW_PRODUCT_1
            2 -> VIEW_TYPE_NEW_PRODUCT_2
            3 -> VIEW_TYPE_NEW_PRODUCT_3
            4 -> VIEW_TYPE_NEW_PRODUCT_4
            5 -> VIEW_TYPE_NEW_PRODUCT_5
            6 -> VIEW_TYPE_NEW_PRODUCT_6
            else -> VIEW_TYPE_NEW_PRODUCT_1
        }
    }

    /**
     * @return type of new promotion layout that's matched with the number of products.
     */
    private fun getLayoutTypeForPromotion(feed: DiggerFeed): Int {
        // All six promotion types build the same holder; the type only keeps separate recycling
        // pools per product count.
        return when (feed.productCount.coerceAtMost(MAX_PRODUCT_IMAGES)) {
            1 -> VIEW_TYPE_NEW_PROMOTION_1
            2 -> VIEW_TYPE_NEW_PROMOTION_2
            3 -> VIEW_TYPE_NEW_PROMOTION_3
            4 -> VIEW_TYPE_NEW_PROMOTION_4
            5 -> VIEW_TYPE_NEW_PROMOTION_5
            6 -> VIEW_TYPE_NEW_PROMOTION_6
            else -> VIEW_TYPE_NEW_PROMOTION_1
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Throws for any item class not listed, and for DiggerFeeds that match none of the flags
        // below.
        return when (val item = getItem(position)) {
            is Int -> item
            is StoreFeedFilterSelection -> VIEW_TYPE_FILTERS
            is PromotionDiscountSelection -> VIEW_TYPE_TAG_TOGGLE
            is DiggerFeed -> {
                // The first true flag wins, so a feed flagged both as new products and as a
                // promotion uses the new-product layout.
                when {
                    item.isNewProductsFeed -> {
                        getLayoutTypeForNewProducts(item)
                    }
                    item.isPromotionFeed -> {
                        getLayoutTypeForPromotion(item)
                    }
                    item.isCrossPromotion -> {
                        VIEW_TYPE_CROSS_PROMOTION
                    }
                    item.isCouponFeed -> {
                        // Only 0 and 4 have their own layouts; any other count, for example 2 or
                        // 5, uses the one-product coupon layout.
                        when (item.storeTopProductCount) {
                            0 -> VIEW_TYPE_NO_PRODUCT_COUPON
                            4 -> VIEW_TYPE_COUPON_WITH_4_PRODUCTS
                            else -> VIEW_TYPE_COUPON_WITH_1_PRODUCT
                        }
                    }
                    item.isPointEventFeed -> {
                        when (item.storeTopProductCount) {
                            0 -> VIEW_TYPE_NO_PRODUCT_COUPON
                            4 -> VIEW_TYPE_POINT_EVENTS_WITH_4_PRODUCTS
                            else -> VIEW_TYPE_POINT_EVENTS_WITH_1_PRODUCT
                        }
                    }
                    else -> error("Unsupported type of DiggerFeed")
                }
            }
            else -> error("Unsupported item view type at position $position")
        }
    }

    /**
     * Notify all coupon cards changed.
     */
    fun notifyAllCouponCardsChanged() {
        // Notifies every DiggerFeed row, not only coupon feeds, so each card of any kind rebinds.
        currentList.forEachIndexed { index, item ->
            if (item is DiggerFeed) {
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Notify coupon card changed at [couponId].
     */
    fun notifyCouponCardChanged(couponId: String?) {
        // A null couponId matches feeds whose couponId is also null.
        currentList.forEachIndexed { index, item ->
            if (item is DiggerFeed && item.couponId == couponId) {
                notifyItemChanged(index)
            }
        }
    }

    /**
     * The bind call is chosen by holder class, not by view type, so every view type that shares a
     * holder class shares a branch here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Runs for every holder, including the tutorial, no-result and empty holders, which get no
        // other binding.
        setData(holder, position, item)
        if (holder is FilterLayoutViewHolder) {
            holder.bindTo(item as StoreFeedFilterSelection)
            // Restored after bindTo, so saved state wins over what bindTo set; it pairs with
            // saveState in onViewRecycled.
            configuration.restoreState(holder)
        } else if (holder is DiggerTagToggleViewHolder) {
            holder.bindTo(item as PromotionDiscountSelection)
        } else if (holder is StoPromotionGridViewHolder) {
            val feed = item as DiggerFeed
            holder.bindTo(feed.asPromotionFeed())
        } else if (holder is StoCrossPromotionViewHolder) {
            val feed = item as DiggerFeed
            holder.bindTo(feed.asCrossPromotionFeed())
        } else if (holder is StoProductGridViewHolder) {
            val feed = item as DiggerFeed
            holder.bindTo(feed.asNewProductsFeed())
        } else if (holder is StoCouponViewHolder) {
            val feed = item as DiggerFeed
            // Coupon and point-event feeds share this holder class, so the feed's own flag picks
            // the bind call; a feed with neither flag is not bound here.
            if (feed.isCouponFeed) {
                holder.bindTo(feed.asCouponFeed(), feed.storeTopProductUrls)
            } else if (feed.isPointEventFeed) {
                holder.bindTo(feed.asPointEventFeed(), feed.storeTopProductUrls)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder = when (viewType) {
            VIEW_TYPE_FILTERS -> {
                // first() throws on an empty filterOptions, so a filter row needs at least one
                // option.
                FilterLayoutViewHolder(parent, filterOptions, filterOptions.first())
                        .setOnFilterCheckedListener(delegateFilterChecked)
            }
            VIEW_TYPE_TAG_TOGGLE -> {
                DiggerTagToggleViewHolder(parent, false)
                        .setOnClickListener(delegateTagToggleChanged)
            }
            in VIEW_TYPE_NEW_PRODUCT_1..VIEW_TYPE_NEW_PRODUCT_6 -> {
                // Product count comes from the offset within the consecutive new-product codes,
                // from 1 to 6.
                StoProductGridViewHolder(parent)
                        .setProductCount((viewType - VIEW_TYPE_NEW_PRODUCT_1) + 1)
                        .setEnableAddCollection(false)
                        .setEnablePromotionInfo(false)
                        .setStoreInfoClickable(true)
                        .setProductGridClickable(true)
            }
            in VIEW_TYPE_NEW_PROMOTION_1..VIEW_TYPE_NEW_PROMOTION_6 -> {
                createPromotionViewHolder(parent)
            }
            VIEW_TYPE_CROSS_PROMOTION -> {
                StoCrossPromotionViewHolder(parent)
            }
            VIEW_TYPE_COUPON_WITH_1_PRODUCT -> {
                createCouponViewHolder(parent, 1)
            }
            VIEW_TYPE_COUPON_WITH_4_PRODUCTS -> {
                createCouponViewHolder(parent, 4)
            }
            VIEW_TYPE_POINT_EVENTS_WITH_1_PRODUCT -> {
                createPointEventViewHolder(parent, 1)
            }
            VIEW_TYPE_POINT_EVENTS_WITH_4_PRODUCTS -> {
                createPointEventViewHolder(parent, 4)
            }
            VIEW_TYPE_NO_RESULT -> {
                NoResultViewHolder(parent).apply {
                    // Icon and text are set once at creation, because this holder gets no bind
                    // step of its own.
                    iconView.setImageResource(R.drawable.sto_icon_error)
                    textView.text = parent.context.getString(R.string.sto_msg_no_matched_promotion)
                }
            }
            VIEW_TYPE_TUTORIAL -> {
                StoreFeedTutorialViewHolder(parent)
            }
            VIEW_TYPE_NO_PRODUCT_COUPON -> {
                EmptyViewHolder(parent)
            }
            else -> error("Invalid view type $viewType")
        }
        // Applied to every new holder, whatever its type, before it is returned.
        configuration.applyTo(viewHolder)
        return viewHolder
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is FilterLayoutViewHolder) {
            // Only filter holders have their state saved, to be restored on their next bind.
            configuration.saveState(holder)
        }
    }

    /**
     * Replaces any earlier listener; only one is kept, and only weakly.
     */
    fun setOnFilterCheckedListener(listener: OnFilterCheckedListener) {
        this.onFilterCheckedListenerRef = WeakReference(listener)
    }

    fun setOnTagToggleChangeListener(listener: OnCheckedChangeListener) {
        this.onTagToggleChangeListenerRef = WeakReference(listener)
    }

    /**
     * Reads through to the delegate, so configuration is shared by applyTo, saveState and
     * restoreState in this adapter.
     */
    override val configuration: AdapterConfiguration get() = configurableDelegate.configuration
}
