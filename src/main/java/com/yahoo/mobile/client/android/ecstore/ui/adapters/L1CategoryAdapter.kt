/*
 * Shows categories in a RecyclerView where the adapter itself is the mutable category list,
 * delegating to DefaultDataSet, and one row is marked selected. Each bind passes a category with a
 * flag telling whether its position equals selectedIndex, and setSelectedIndex redraws just the
 * old and new rows.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.models.Category
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.L1CategoryViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

class L1CategoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ConfigurableAdapter,
    MutableList<Category> by DefaultDataSet() {
    /**
     * Position of the marked row; it starts at 0 even while the list is empty.
     */
    private var selectedIndex = 0
    private val configurableAdapter = DefaultConfigurableAdapter()

    /**
     * The item count is the delegated list's size.
     */
    override fun getItemCount() = size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val category = get(position)
        holder.setData(position, category)
        if (holder is L1CategoryViewHolder) {
            holder.bindTo(category, selectedIndex == position)
        }
    }

    override val configuration: AdapterConfiguration get() {
        return configurableAdapter.configuration
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = L1CategoryViewHolder(parent)
        configuration.applyTo(viewHolder)
        return viewHolder
    }

    fun setSelectedIndex(index: Int) {
        // Rebinds the old row and then the new one; moving from 2 to 5 rebinds rows 2 and 5, and
        // choosing the current index rebinds it twice. The index is not range-checked.
        val originalSelectedIndex = selectedIndex
        selectedIndex = index
        notifyItemChanged(originalSelectedIndex)
        notifyItemChanged(selectedIndex)
    }
}
