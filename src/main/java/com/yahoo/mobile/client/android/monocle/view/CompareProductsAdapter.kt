/*
 * Shows a list of products in a RecyclerView and diffs each submitted list by product id. Each new
 * holder gets the delegated configuration when it is created. On bind, the holder, position and
 * item go to setData first, and then the holder loads the product's image.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

class CompareProductsAdapter : ListAdapter<MNCProduct, CompareProductsViewHolder>(differ),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    companion object {
        /**
         * Both checks compare only id. A product that keeps its id counts as the same item with
         * unchanged contents, so DiffUtil neither moves nor rebinds it.
         */
        private val differ = object : DiffUtil.ItemCallback<MNCProduct>() {
            override fun areContentsTheSame(oldItem: MNCProduct, newItem: MNCProduct) = oldItem.id == newItem.id

            override fun areItemsTheSame(oldItem: MNCProduct, newItem: MNCProduct) =
                oldItem.id == newItem.id
        }
    }

    override fun onBindViewHolder(holder: CompareProductsViewHolder, position: Int) {
        val item = getItem(position)
        setData(holder, position, item)
        holder.bindTo(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompareProductsViewHolder {
        // The configuration is applied once, at creation, before the holder is ever bound.
        return CompareProductsViewHolder(parent).also { configuration.applyTo(it) }
    }

}
