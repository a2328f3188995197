/*
 * RecyclerView adapter that is itself the mutable list of its rows, because the list operations
 * are delegated to a DefaultDataSet. Each item's class chooses its row: Category, SubCategories,
 * PopularStores, BrowsedSubCategories and FoldCategories items each get their own holder, and Int
 * items act as spacer markers. getItemViewType maps the item to a view type, onCreateViewHolder
 * builds the holder and attaches the adapter-owned delegate listeners, and onBindViewHolder casts
 * the item back for that holder. Callers supply the current L1 category and weakly held listeners
 * through setters, and the delegates read these only when an event fires.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.listener.OnViewPagerScrollingListener
import com.yahoo.mobile.client.android.ecstore.models.BrowsedSubCategories
import com.yahoo.mobile.client.android.ecstore.models.Category
import com.yahoo.mobile.client.android.ecstore.models.SubCategories
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.BrowsedSubCategoriesViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DummySpaceViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.L1PopularStorePagerViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.L2CategoryViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.L2FoldCategoriesViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.L3CategoryPagerViewHolder
import com.yahoo.mobile.client.android.ecstore.uimodels.FoldCategories
import com.yahoo.mobile.client.android.ecstore.uimodels.PopularStores
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

import java.lang.ref.WeakReference

class L2CategoryAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ConfigurableAdapter by DefaultConfigurableAdapter(),
    MutableList<Any> by DefaultDataSet<Any>() {

    /**
     * An Int item is returned by getItemViewType as its own view type, so these values double as
     * list items.
     */
    companion object {
        private const val VIEW_TYPE_L1_POPULAR_STORES = 1
        private const val VIEW_TYPE_L2_FOLD_CATEGORIES = 2
        private const val VIEW_TYPE_L2_CATEGORY = 3
        private const val VIEW_TYPE_L3_CATEGORIES = 4
        private const val VIEW_TYPE_BROWSED_CATEGORIES = 5

        private const val VIEW_TYPE_SPACE = 6
    }

    // Shared by the nested lists of every L3 category pager
    private val l3CategoriesSharedViewPool = RecyclerView.RecycledViewPool().apply {
        // Up to 18 recycled holders of the nested lists' view type 1 are kept and shared across
        // all pagers, so a newly bound pager can reuse rows from another pager.
        setMaxRecycledViews(1, 18)
    }

    /**
     * This value is read only at bind time, so changing it does not update rows that are already
     * bound.
     */
    private var curL1Category: Category? = null

    private var viewPagerScrollingListenerRef: WeakReference<OnViewPagerScrollingListener>? = null
    /**
     * This single delegate is handed to every pager holder when it is created. It reads the weak
     * reference on each call, so a listener set later still reaches existing holders, and events
     * are dropped once the listener has been collected or was never set.
     */
    private val viewPagerScrollingListener = OnViewPagerScrollingListener { isScrolling ->
        viewPagerScrollingListenerRef?.get()?.onViewPagerScrolling(isScrolling)
    }

    private var clickL3CategoryListenerRef: WeakReference<OnViewHolderClickListener>? = null
    /**
     * Uses the same late-bound weak forwarding, but only for L3 pager clicks.
     */
    private val delegateL3CategoryClicked = OnViewHolderClickListener { event ->
        clickL3CategoryListenerRef?.get()?.onClicked(event)
    }

    private var clickL1PopularStoreListenerRef: WeakReference<OnViewHolderClickListener>? = null
    /**
     * Uses the same late-bound weak forwarding, but only for popular store pager clicks.
     */
    private val delegateL1PopularStoreClicked = OnViewHolderClickListener { event ->
        clickL1PopularStoreListenerRef?.get()?.onClicked(event)
    }

    fun addDummySpace() {
        // Adds the Int 6 as an item, which getItemViewType returns unchanged, so it is bound to a
        // DummySpaceViewHolder.
        add(VIEW_TYPE_SPACE)
    }

    fun findItemPositionByCategoryId(categoryId: String): Int {
        // Only Category items are checked, and the first match wins. The result is -1 when no item
        // matches.
        return indexOfFirst {
            it is Category && it.categoryId == categoryId
        }
    }

    override fun getItemCount() = size

    /**
     * Any other item class throws IllegalStateException. An Int other than 6 gets past this method
     * but fails in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = get(position)

        if (item is Category) {
            return VIEW_TYPE_L2_CATEGORY
        } else if (item is SubCategories) {
            return VIEW_TYPE_L3_CATEGORIES
        } else if (item is PopularStores) {
            return VIEW_TYPE_L1_POPULAR_STORES
        } else if (item is BrowsedSubCategories) {
            return VIEW_TYPE_BROWSED_CATEGORIES
        } else if (item is FoldCategories) {
            return VIEW_TYPE_L2_FOLD_CATEGORIES
        } else if (item is Int) {
            return item
        }

        error("Unsupported view type at position $position")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_SPACE -> DummySpaceViewHolder(parent)
            VIEW_TYPE_L2_CATEGORY -> L2CategoryViewHolder(
                parent
            )
            VIEW_TYPE_L3_CATEGORIES -> L3CategoryPagerViewHolder(
                parent,
                l3CategoriesSharedViewPool
            ).setOnViewPagerScrollingListener(viewPagerScrollingListener).setOnClickListener(
                delegateL3CategoryClicked
            )
            VIEW_TYPE_L1_POPULAR_STORES -> L1PopularStorePagerViewHolder(
                parent
            ).setOnViewPagerScrollingListener(viewPagerScrollingListener).setOnClickListener(
                delegateL1PopularStoreClicked
            )
            VIEW_TYPE_BROWSED_CATEGORIES -> BrowsedSubCategoriesViewHolder(
                parent
            )
            VIEW_TYPE_L2_FOLD_CATEGORIES -> L2FoldCategoriesViewHolder(
                parent
            )
            else -> error("Unsupported view type $viewType")
        }.also {
            // The delegated configuration is applied to every new holder, including spacers.
            configuration.applyTo(it)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = get(position)

        // setData runs for every holder, before any type-specific binding. A spacer receives
        // nothing else.
        holder.setData(position, item)
        if (holder is L2CategoryViewHolder) {
            // The casts rely on getItemViewType having chosen the holder from this same item's
            // class.
            holder.bindTo(item as Category)
        } else if (holder is L3CategoryPagerViewHolder) {
            // curL1Category may still be null here if setCurrentL1Category was never called.
            holder.bindTo(curL1Category, item as SubCategories)
        } else if (holder is L1PopularStorePagerViewHolder) {
            holder.bindTo(curL1Category, item as PopularStores)
        } else if (holder is BrowsedSubCategoriesViewHolder) {
            holder.bindTo(item as BrowsedSubCategories)
        } else if (holder is L2FoldCategoriesViewHolder) {
            holder.bindTo(item as FoldCategories)
        }
    }

    fun setCurrentL1Category(l1Category: Category?) {
        this.curL1Category = l1Category
    }

    /**
     * Only a weak reference is stored, so the adapter never keeps the listener alive.
     */
    fun setOnViewPagerScrollingListener(listenerRef: WeakReference<OnViewPagerScrollingListener>) {
        this.viewPagerScrollingListenerRef = listenerRef
    }

    fun setOnClickL3CategoryListener(listenerRef: WeakReference<OnViewHolderClickListener>) {
        this.clickL3CategoryListenerRef = listenerRef
    }

    fun setOnClickL1PopularStoreListener(listenerRef: WeakReference<OnViewHolderClickListener>) {
        this.clickL1PopularStoreListenerRef = listenerRef
    }
}
