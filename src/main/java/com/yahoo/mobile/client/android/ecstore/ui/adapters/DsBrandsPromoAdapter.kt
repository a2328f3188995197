/*
 * Shows a mixed list of promo brands in a RecyclerView, where the adapter is itself the mutable
 * item list through delegation to DefaultDataSet, so callers add or remove entries on it directly.
 * Each item's class picks a view type, the view type picks which holder to create, and each new
 * holder gets the shared configuration before it is returned. Binding stores the position and item
 * on the holder and then fills it from the matching model type.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.models.MainPromoBrand
import com.yahoo.mobile.client.android.ecstore.models.PromoBrand
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsBrandMainPromoViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsBrandPromoViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

class DsBrandsPromoAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        ConfigurableAdapter,
        MutableList<Any> by DefaultDataSet() {

    companion object {
        private const val BRAND_MAIN = 1
        private const val BRAND_ICON = 2
    }

    private val configurableDelegate = DefaultConfigurableAdapter()

    override fun getItemCount(): Int = this.size

    /**
     * A MainPromoBrand maps to 1 and a PromoBrand to 2, while any other item, or a position past
     * the end where getOrNull gives null, throws IllegalStateException.
     */
    override fun getItemViewType(position: Int): Int = when (getOrNull(position)) {
        is MainPromoBrand -> BRAND_MAIN
        is PromoBrand -> BRAND_ICON
        else -> error("Unsupported view type at position: $position")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getOrNull(position) ?: return
        holder.setData(position, item)

        when (holder) {
            is DsBrandPromoViewHolder -> holder.bindTo(item as PromoBrand)
            is DsBrandMainPromoViewHolder -> holder.bindTo(item as MainPromoBrand)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh = when (viewType) {
            BRAND_MAIN -> DsBrandMainPromoViewHolder(parent)
            BRAND_ICON -> DsBrandPromoViewHolder(parent)
            else -> error("Unsupported view type: $viewType")
        }

        configuration.applyTo(vh)

        return vh
    }

    override val configuration: AdapterConfiguration
        get() = configurableDelegate.configuration

}
