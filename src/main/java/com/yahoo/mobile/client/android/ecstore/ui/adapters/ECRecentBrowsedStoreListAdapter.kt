/*
 * Shows a list of recently browsed stores, with a header row that displays a count and then one
 * row per store. Each item's view type ordinal links getItemViewType to onCreateViewHolder, which
 * picks the matching holder, and onBindViewHolder casts the item to the type that holder needs.
 * The listener given to setOnStoreCollectionChangedListener is passed to store holders only when
 * they are created, so holders that already exist keep the previous listener. Every new holder
 * also has the shared configuration applied.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.listener.OnStoreCollectionChangedListener
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ItemCountViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoreViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class ECRecentBrowsedStoreListAdapter :
    ListAdapter<ECRecentBrowsedStoreListAdapter.Item, RecyclerView.ViewHolder>(diffCallback),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    sealed class Item {
        abstract val viewType: ViewType
        enum class ViewType {
            Header, Store
        }

        class Header(var itemCount: Int) : Item() {
            override val viewType
                get() = ViewType.Header
        }

        class StoreItem(val storeId: String, val store: ECStore) : Item() {
            override val viewType
                get() = ViewType.Store
        }
    }

    private var storeCollectionChangedListener: OnStoreCollectionChangedListener? = null

    /**
     * The ordinal sent here comes back as viewType in onCreateViewHolder and is turned back into
     * the enum through values(), so both sides always agree on the order.
     */
    override fun getItemViewType(position: Int) = getItem(position).viewType.ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        holder.setData(position, item)

        // The casts below hold because each view type maps to one holder class: Header to
        // ItemCountViewHolder and Store to StoreViewHolder.
        when (holder) {
            is ItemCountViewHolder ->
                holder.bindTo(
                    string(
                        R.string.sto_recent_browsed_store_amount,
                        (item as Item.Header).itemCount
                    )
                )
            is StoreViewHolder ->
                holder.bindTo((item as Item.StoreItem).store)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Item.ViewType.values()[viewType].run {
            when (this) {
                Item.ViewType.Header ->
                    ItemCountViewHolder(parent)

                Item.ViewType.Store ->
                    StoreViewHolder(parent)
                        .apply {
                            // Reads the listener field at creation time.
                            setOnStoreCollectionChangedListener(storeCollectionChangedListener)
                        }
            }
        }.also {
            configuration.applyTo(it)
        }

    fun setOnStoreCollectionChangedListener(listener: OnStoreCollectionChangedListener?) {
        storeCollectionChangedListener = listener
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<Item>() {
            // Only the view type is compared, so any two store rows count as the same item. For
            // example, if store A is replaced by store B at one position, the row is rebound
            // rather than moved.
            override fun areItemsTheSame(oldItem: Item, newItem: Item) =
                oldItem.viewType == newItem.viewType

            override fun areContentsTheSame(oldItem: Item, newItem: Item) =
                when {
                    oldItem is Item.Header && newItem is Item.Header ->
                        oldItem.itemCount == newItem.itemCount
                    // Only the ids are compared, so a changed ECStore that keeps the same storeId
                    // does not cause a rebind.
                    oldItem is Item.StoreItem && newItem is Item.StoreItem ->
                        oldItem.storeId == newItem.storeId
                    else -> false
                }
        }
    }
}
