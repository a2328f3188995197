/*
 * Feeds a RecyclerView from one mixed list. ECProduct entries become product cards, String entries
 * become section titles, and Int entries stand directly for the view type of a marker row: the
 * no-result card, the topic detail header or the topic recommended products. getItemViewType maps
 * each entry to a type, and onCreateViewHolder builds and wires the matching holder and applies
 * the shared configuration. onBindViewHolder then fills each row from the adapter's public
 * properties, which are read at bind time. Product-collection changes and topic category clicks
 * reach the caller only through weakly held listener references.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.TopicCategory
import com.yahoo.mobile.client.android.ecstore.models.TopicDetails
import com.yahoo.mobile.client.android.ecstore.tracking.AdTracker
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.ui.AddProductCollectionButton
import com.yahoo.mobile.client.android.ecstore.ui.ECHorizontalScrollLayout
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.BigProductViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.GridProductViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.NoResultViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ProductViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.SectionTitleViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.SmallProductViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.TopicDetailHeaderViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.TopicRecommendedProductsViewHolder
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.ArrayDataAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import java.lang.ref.WeakReference

class ProductListDataAdapter
    : ArrayDataAdapter<Any>(),
        ConfigurableAdapter by DefaultConfigurableAdapter() {

    // The view-type numbers double as data: the Int markers added by the add methods are returned
    // unchanged by getItemViewType, so each marker constant must match an onCreateViewHolder
    // branch and stay distinct from the product types 2 to 4.
    companion object {
        private const val VIEW_TYPE_SMALL_ITEM: Int = 2
        private const val VIEW_TYPE_GRID_ITEM: Int = 3
        private const val VIEW_TYPE_LARGE_ITEM: Int = 4
        private const val VIEW_TYPE_TOPIC_DETAIL_HEADER: Int = 5
        private const val VIEW_TYPE_TOPIC_RECOMMENDED_PRODUCTS: Int = 6
        private const val VIEW_TYPE_SECTION_TITLE: Int = 7
        private const val VIEW_TYPE_NO_RESULT: Int = 8
    }

    // Passed straight to each product holder's bindTo, so a change shows only on rows bound
    // afterwards.
    var enableStoreNameAndRatingColor: Boolean = true

    var cityDistrictCollection: ECCityDistrictCollection? = null

    // Read on every getItemViewType call for ECProduct entries: SMALL, GRID and LARGE give view
    // types 2, 3 and 4, so changing it changes the holder type of product rows the next time the
    // RecyclerView asks for their type.
    var viewType: ECConstants.ListViewType = ECConstants.ListViewType.LIST_VIEW_TYPE_SMALL
    var enableSameItemHeight: Boolean = false

    var topicDetails: TopicDetails? = null
    // Passed with topicDetails to the topic detail header on every bind.
    var topicCategorySelectedIndex: Int = 0
    // Only weakly held; once the referent is collected, the forwarding object
    // onClickTopicCategoryListener drops clicks.
    var onClickTopicCategoryListenerRef: WeakReference<ECHorizontalScrollLayout.HorizontalScrollLayoutListener>? = null

    var topicRecommendedProducts: List<TopicCategory>? = null
    var topicProductsTitle: String? = null

    // Only weakly held; once the referent is collected, onProductCollectionEventListener drops
    // collection changes.
    var productListAdapterListenerRef: WeakReference<ProductListAdapter.ProductListAdapterListener>? = null

    /** true if Topic Recommended Products has been displayed, false otherwise */
    var displayTopicRecommendedProducts: Boolean = false

    var isStoreNameShows: Boolean = true
    // When set, every bind of a product row calls trackProductImpression with its adapter
    // position, including rebinds of the same row while scrolling.
    var adTracker: AdTracker? = null

////////////////////////////////////////////////////////////////////////////////////////////////////
// Public Methods
////////////////////////////////////////////////////////////////////////////////////////////////////

    fun addNoResultCard() {
        // Appends the Int marker itself, which getItemViewType returns as view type 8; the card's
        // icon and text are set at creation, so binding has nothing to fill.
        add(VIEW_TYPE_NO_RESULT)
    }

    fun addSectionTitle(title: String?) {
        // A String entry maps to VIEW_TYPE_SECTION_TITLE and is bound as the title text.
        add(title)
    }

    fun addTopicDetailHeader() {
        add(VIEW_TYPE_TOPIC_DETAIL_HEADER)
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
// Internal Methods
////////////////////////////////////////////////////////////////////////////////////////////////////

    override fun getItemViewType(position: Int): Int {
        // Dispatches on the runtime class of the entry; any other class throws
        // IllegalStateException, e.g. a Long entry with value 5 fails because it is not an Int.
        return when (val obj = getData(position)) {
            is Int -> {
                obj
            }
            is String -> {
                VIEW_TYPE_SECTION_TITLE
            }
            is ECProduct -> {
                when (viewType) {
                    ECConstants.ListViewType.LIST_VIEW_TYPE_SMALL -> VIEW_TYPE_SMALL_ITEM
                    ECConstants.ListViewType.LIST_VIEW_TYPE_GRID -> VIEW_TYPE_GRID_ITEM
                    ECConstants.ListViewType.LIST_VIEW_TYPE_LARGE -> VIEW_TYPE_LARGE_ITEM
                }
            }
            else -> {
                throw IllegalStateException("unsupported view type at position $position")
            }
        }
    }

    override fun onBindViewHolder(baseHolder: RecyclerView.ViewHolder, position: Int) {
        // super runs first, then the setData extension receives the holder, position and entry
        // before the type-specific bind.
        super.onBindViewHolder(baseHolder, position)

        val data = getData(position)
        setData(baseHolder, position, data)

        when (baseHolder) {
            is ProductViewHolder -> {
                // The cast holds because product holders are created only for view types 2 to 4,
                // which getItemViewType returns only for ECProduct entries.
                val itemData = data as ECProduct

                baseHolder.bindTo(itemData,
                                  cityDistrictCollection,
                                  enableStoreNameAndRatingColor,
                                  isStoreNameShows,
                                  enableSameItemHeight,
                                  ProductViewHolder.ActionType.ADD_TO_FAVORITE)
                adTracker?.apply {
                    trackProductImpression(position, itemData)
                }
            }
            is TopicDetailHeaderViewHolder -> {
                baseHolder.bindTo(topicDetails, topicCategorySelectedIndex)
                // Reapplies state the configuration saved on detach or recycle; it runs after
                // bindTo, so the restored state is applied on top of the freshly bound data.
                configuration.restoreState(baseHolder)
            }
            is TopicRecommendedProductsViewHolder -> {
                baseHolder.bindTo(topicRecommendedProducts)
                // The flag lets topic_featured_display be logged on the first bind only; later
                // binds skip it until something resets the flag.
                if (!displayTopicRecommendedProducts) {
                    FlurryTracker.logFlurryEvent("topic_featured_display",
                                                 ECFlurryParams())
                    displayTopicRecommendedProducts = true
                }
            }
            is SectionTitleViewHolder -> {
                baseHolder.bindTo(getData(position) as String)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder

        // viewType here is the parameter, which shadows the viewType property.
        when (viewType) {
            VIEW_TYPE_SMALL_ITEM -> {
                holder = SmallProductViewHolder(parent)
                // All three product layouts share one forwarding listener, so collection changes
                // from any of them reach productListAdapterListenerRef.
                holder.setOnProductCollectionEventListener(onProductCollectionEventListener)
            }
            VIEW_TYPE_GRID_ITEM -> {
                holder = GridProductViewHolder(parent)
                holder.setOnProductCollectionEventListener(onProductCollectionEventListener)
            }
            VIEW_TYPE_LARGE_ITEM -> {
                holder = BigProductViewHolder(parent)
                holder.setOnProductCollectionEventListener(onProductCollectionEventListener)
            }
            VIEW_TYPE_TOPIC_DETAIL_HEADER -> {
                holder = TopicDetailHeaderViewHolder(parent)
                (holder as TopicDetailHeaderViewHolder).setOnClickCategoryListener(
                        onClickTopicCategoryListener)
                // Every non-product row is passed to ViewUtils.setFullSpan; product rows are not.
                ViewUtils.setFullSpan(holder)
            }
            VIEW_TYPE_TOPIC_RECOMMENDED_PRODUCTS -> {
                holder = TopicRecommendedProductsViewHolder(parent)
                ViewUtils.setFullSpan(holder)
            }
            VIEW_TYPE_SECTION_TITLE -> {
                holder = SectionTitleViewHolder(parent)
                ViewUtils.setFullSpan(holder)
            }
            VIEW_TYPE_NO_RESULT -> {
                holder = NoResultViewHolder(parent)
                (holder as NoResultViewHolder).iconView.setImageResource(R.drawable.sto_icon_error)
                holder.textView.text = parent.context.getString(R.string.sto_no_product_item)
                ViewUtils.setFullSpan(holder)
            }
            else -> {
                throw IllegalStateException("Unsupported view type: $viewType")
            }
        }

        // Every holder, whatever its type, gets the shared configuration applied once at creation.
        configuration.applyTo(holder)

        return holder
    }

    override fun onViewDetachedFromWindow(baseHolder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(baseHolder)
        // State is saved for every holder type here and in onViewRecycled, though onBindViewHolder
        // restores it only for the topic detail header.
        configuration.saveState(baseHolder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        configuration.saveState(holder)
    }

    // Created once per adapter and shared by all product holders; it reads the weak reference on
    // each event, so replacing productListAdapterListenerRef later takes effect without recreating
    // holders.
    private val onProductCollectionEventListener = object : AddProductCollectionButton.OnProductCollectionEventListener {
        override fun onProductCollectionChanged(product: ECProduct, isFavorite: Boolean) {
            productListAdapterListenerRef?.get()?.onProductCollectionChanged(product, isFavorite)
        }
    }

    // Reads onClickTopicCategoryListenerRef on each click, so the header holder never keeps the
    // caller's listener alive.
    private val onClickTopicCategoryListener = object : ECHorizontalScrollLayout.HorizontalScrollLayoutListener {
        override fun onHorizontalScrollLayoutItemClick(view: View?, item: Any?, position: Int) {
            onClickTopicCategoryListenerRef?.get()?.onHorizontalScrollLayoutItemClick(view, item, position)
        }
    }

    fun addTopicRecommendedProducts() {
        // Appends marker 6; the first bind of its row logs the display event through the
        // displayTopicRecommendedProducts flag.
        add(VIEW_TYPE_TOPIC_RECOMMENDED_PRODUCTS)
    }
}
