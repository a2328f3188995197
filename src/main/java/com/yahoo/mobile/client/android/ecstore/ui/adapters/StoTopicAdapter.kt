/*
 * Shows Topic items in a RecyclerView through a ListAdapter whose DiffUtil callback treats topics
 * with equal names as the same item and uses Topic equality to decide whether a rebind is needed.
 * Each holder gets the delegated configuration when created, and each bind calls setData before
 * bindTo.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.ecstore.models.Topic
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.TopicViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

class StoTopicAdapter :
    ListAdapter<Topic, TopicViewHolder>(diffCallback),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<Topic>() {
            override fun areItemsTheSame(oldItem: Topic, newItem: Topic): Boolean {
                // Two topics sharing a name are treated as one item, so a renamed topic shows up
                // as a removal plus an insertion.
                return oldItem.name == newItem.name
            }

            override fun areContentsTheSame(oldItem: Topic, newItem: Topic): Boolean {
                // Called only after the names matched; a false result rebinds the existing row in
                // place.
                return oldItem == newItem
            }
        }
    }

    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        // A null item leaves the holder unbound.
        getItem(position)?.let { item ->
            holder.setData(position, item)
            holder.bindTo(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
        return TopicViewHolder(
            parent
        ).apply {
            configuration.applyTo(this)
        }
    }
}
