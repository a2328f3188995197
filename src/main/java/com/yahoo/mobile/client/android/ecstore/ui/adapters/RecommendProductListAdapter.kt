/*
 * Shows recommended products in a RecyclerView list, building each row's holder and binding it
 * through the supplied item inflater. The display mode is used when holders are created, and the
 * search condition data is used when they are bound. DiffUtil matches products by id, so list
 * updates only rebind rows whose product changed. Each new holder gets the adapter's configuration
 * and has its more button registered with this adapter's event hub.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.ecstore.models.SearchSdkProduct
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.adapter.MNCItemInflater
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class RecommendProductListAdapter(
        private val itemInflater: MNCItemInflater,
        private val conditionData: MNCSearchConditionData,
        private val displayMode: MNCDisplayMode
) : ListAdapter<SearchSdkProduct, MNCItemViewHolder>(diffCallback), ConfigurableAdapter by DefaultConfigurableAdapter() {

    companion object {
        /**
         * Products with the same id are treated as the same row, even if other fields differ;
         * contents are then compared separately.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<SearchSdkProduct>() {
            override fun areItemsTheSame(oldItem: SearchSdkProduct, newItem: SearchSdkProduct): Boolean = oldItem.id == newItem.id
            // The whole product is compared, so a change to any field of the same product
            // rebinds its row.
            override fun areContentsTheSame(oldItem: SearchSdkProduct, newItem: SearchSdkProduct): Boolean = oldItem == newItem
        }
    }

    override fun onBindViewHolder(holder: MNCItemViewHolder, position: Int) {
        // Positions whose item is null are left unbound.
        getItem(position)?.let { item ->
            holder.setData(position, item)
            // The holder is given its position and product first. Then the inflater fills the view
            // from the product's mncProduct and the shared condition data.
            itemInflater.bindProductItemViewHolder(holder, item.mncProduct, conditionData, null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MNCItemViewHolder {
        // viewType is ignored, so every row uses the holder the inflater builds for the adapter's
        // display mode.
        val holder: MNCItemViewHolder  = itemInflater.createProductItemViewHolder(parent, displayMode, null)
        // Use events defined in this adapter
        holder.moreButton?.let { moreButton ->
            holder.eventHub {
                setClickableViews(moreButton)
            }
        }
        // The delegated configuration is applied once per holder when it is created, not on each
        // bind.
        configuration.applyTo(holder)
        return holder
    }
}
