/*
 * Shows a flat list of Category items in a RecyclerView whose backing data is the adapter itself,
 * through a delegated MutableList, so callers fill it with ordinary list operations. It has one
 * view type, and every new holder gets the shared delegated configuration applied before it is
 * returned.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.models.Category
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.L3CategoryViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

class L3CategoryAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ConfigurableAdapter by DefaultConfigurableAdapter(),
    MutableList<Category> by DefaultDataSet() {

    companion object {
        const val VIEW_TYPE_L3_CATEGORY = 1
    }

    /**
     * The count comes straight from the size of the delegated list.
     */
    override fun getItemCount(): Int = size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val category = this[position]
        // setData runs for every holder before the type check, so it applies even to holders that
        // are not L3CategoryViewHolder.
        holder.setData(position, category)

        when (holder) {
            is L3CategoryViewHolder -> {
                holder.bindTo(category)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The viewType argument is ignored, which matches getItemViewType always returning the
        // single constant.
        val viewHolder = L3CategoryViewHolder(parent)
        configuration.applyTo(viewHolder)
        return viewHolder
    }

    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_L3_CATEGORY
    }
}
