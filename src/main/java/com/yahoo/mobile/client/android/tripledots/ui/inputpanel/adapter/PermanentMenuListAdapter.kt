/*
 * Lists permanent menu items as header or content rows. getItemViewType turns each item's type and
 * image fields into a PermanentMenuViewType ordinal. onCreateViewHolder turns that ordinal back
 * into a holder class and size, then applies the shared configuration from the delegated
 * ConfigurableAdapter. Binding calls setData on every holder first, then the holder-specific
 * bindData.
 */
package com.yahoo.mobile.client.android.tripledots.ui.inputpanel.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuItem
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuType
import com.yahoo.mobile.client.android.tripledots.holder.PermanentMenuContentViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.PermanentMenuHeaderViewHolder
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterCompat

internal class PermanentMenuListAdapter : ListAdapterCompat<TDSPermanentMenuItem>(diffCallBack), ConfigurableAdapter by DefaultConfigurableAdapter() {

    companion object {
        /**
         * Both checks use equality, so an edited item is diffed as a removal plus an insertion.
         */
        private val diffCallBack = object : DiffUtil.ItemCallback<TDSPermanentMenuItem>() {
            override fun areItemsTheSame(oldItem: TDSPermanentMenuItem, newItem: TDSPermanentMenuItem): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: TDSPermanentMenuItem, newItem: TDSPermanentMenuItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * The ordinals serve as the view type integers, which the two methods below encode and decode,
     * so the order of these entries matters.
     */
    enum class PermanentMenuViewType {
        Header,
        ContentOnly,
        ContentIcon,
        ContentImage
    }

    override fun getItemViewType(position: Int): Int {
        val data = getItem(position)
        return when (data.type) {
            TDSPermanentMenuType.Header -> PermanentMenuViewType.Header
            TDSPermanentMenuType.Content -> when {
                // imageResId wins over imageUrl, so an item with both set becomes ContentIcon.
                data.imageResId != null -> PermanentMenuViewType.ContentIcon
                // A null or blank URL falls through to ContentOnly.
                !data.imageUrl.isNullOrBlank() -> PermanentMenuViewType.ContentImage
                else -> PermanentMenuViewType.ContentOnly
            }
        }.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        // setData runs for every holder, including holders matched by neither branch below.
        holder.setData(position, data)
        when (holder) {
            is PermanentMenuHeaderViewHolder -> {
                holder.bindData(data)
            }
            is PermanentMenuContentViewHolder -> {
                holder.bindData(data)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // This reverses the ordinal from getItemViewType; a view type outside the enum's range
        // throws.
        return when (PermanentMenuViewType.values()[viewType]) {
            PermanentMenuViewType.Header -> PermanentMenuHeaderViewHolder(parent)
            PermanentMenuViewType.ContentOnly -> PermanentMenuContentViewHolder(parent)
            // Icon rows pass 24 dp and image rows pass 28 dp, both converted to whole pixels;
            // plain content rows use the holder's default.
            PermanentMenuViewType.ContentIcon -> PermanentMenuContentViewHolder(parent, 24.dpInt)
            PermanentMenuViewType.ContentImage -> PermanentMenuContentViewHolder(parent, 28.dpInt)
        }.apply {
            // The adapter's configuration is applied once to every newly created holder, whatever
            // its type.
            configuration.applyTo(this)
        }
    }
}
