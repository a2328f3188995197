/*
 * Shows DsCategory items in a RecyclerView through ListAdapter, which diffs each submitted list on
 * a background thread and dispatches the changes. All holders are one type: each gets the shared
 * configuration when created, and on bind has its position and category stored before it is
 * filled.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.ecstore.models.DsCategory
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsCategoryViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

class DsCategoriesAdapter :
        ListAdapter<DsCategory, DsCategoryViewHolder>(diffCallback),
        ConfigurableAdapter {

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<DsCategory>() {
            // Identity and contents both use equals, so a category whose fields changed counts as
            // a different item, and the diff removes the old row and inserts a new one rather than
            // updating it in place.
            override fun areItemsTheSame(oldItem: DsCategory, newItem: DsCategory): Boolean = oldItem == newItem

            override fun areContentsTheSame(oldItem: DsCategory, newItem: DsCategory): Boolean = oldItem == newItem
        }
    }

    private val configurableDelegate = DefaultConfigurableAdapter()

    override fun onBindViewHolder(holder: DsCategoryViewHolder, position: Int) {
        val category = getItem(position) ?: return
        holder.setData(position, category)
        holder.bindTo(category)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DsCategoryViewHolder {
        val vh = DsCategoryViewHolder(parent)
        configuration.applyTo(vh)
        return vh
    }

    override val configuration: AdapterConfiguration
        get() = configurableDelegate.configuration

}
