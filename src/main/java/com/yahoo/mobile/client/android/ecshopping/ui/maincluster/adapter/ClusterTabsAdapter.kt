/*
 * Feeds tab models to ClusterTabViewHolder through ListAdapter, which compares each submitted list
 * with DIFF_CALLBACK and redraws only the changed rows. Each holder's click is forwarded, with the
 * row's current position, to whatever listener is set at that moment.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.maincluster.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.ecshopping.listener.OnItemClickListener
import com.yahoo.mobile.client.android.ecshopping.ui.maincluster.uimodel.ClusterTabUiModel

class ClusterTabsAdapter : ListAdapter<ClusterTabUiModel, ClusterTabViewHolder>(DIFF_CALLBACK) {

    /**
     * While this is null, clicks on tabs are ignored.
     */
    var clickListener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: ClusterTabViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClusterTabViewHolder {
        val holder = ClusterTabViewHolder(parent)
        // The listener is attached once per holder, and the position is read at click time. It
        // therefore follows moves, and it can be NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener { view ->
            clickListener?.onItemClick(view, holder.adapterPosition)
        }
        return holder
    }

    companion object {
        /**
         * A tab is the same item when its name and category match; its content also compares the
         * selection.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ClusterTabUiModel>() {
            override fun areItemsTheSame(oldItem: ClusterTabUiModel, newItem: ClusterTabUiModel) =
                oldItem.name == newItem.name && oldItem.catId == newItem.catId

            // Relies on the model's equals, so a change in isSelected must affect that equality
            // for the tab to be redrawn.
            override fun areContentsTheSame(oldItem: ClusterTabUiModel, newItem: ClusterTabUiModel) =
                oldItem == newItem
        }
    }
}
