/*
 * Feeds a RecyclerView list that mixes discovery-stream topics with integer items, where an
 * integer is itself the view type, such as the see-all button. getViewType maps each item to its
 * type, and that type drives getItemViewType, holder creation and the diff callback; any other
 * item class throws. Each new holder gets the shared configuration applied. Binding passes
 * position and data to every holder, and topic holders also bind their topic.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.models.DiscoveryStreamEntries.DsTopic
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsTopicEntryViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.SeeAllButtonViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

class DsTopicEntriesAdapter : ListAdapter<Any, RecyclerView.ViewHolder>(diffCallback),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    companion object {
        const val VIEW_TYPE_SEE_ALL_BUTTON = 2
        private const val VIEW_TYPE_TOPIC = 1

        /**
         * Two items count as the same whenever their view types match. With old [topicA, 2] and
         * new [topicB, 2], both rows stay in place; row 0 rebinds because topicA != topicB, while
         * non-topic rows are always treated as unchanged.
         */
        private val diffCallback: DiffUtil.ItemCallback<Any> =
            object : DiffUtil.ItemCallback<Any>() {

                override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                    return getViewType(oldItem) == getViewType(newItem)
                }

                override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                    return if (oldItem is DsTopic && newItem is DsTopic) {
                        oldItem == newItem
                    } else {
                        true
                    }
                }
            }

        private fun getViewType(data: Any): Int {
            return when (data) {
                // Integer items are their own view type
                is Int -> data
                is DsTopic -> VIEW_TYPE_TOPIC
                else -> error("Unsupported view type of ${data.javaClass.canonicalName}")
            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        return getViewType(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = when (viewType) {
            // Topic rows in this list are created with no tag background.
            VIEW_TYPE_TOPIC -> DsTopicEntryViewHolder(parent).setTagBackground(null)
            VIEW_TYPE_SEE_ALL_BUTTON -> SeeAllButtonViewHolder(parent)
            else -> error("Unsupported view type $viewType")
        }
        configuration.applyTo(viewHolder)
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position)?.let { data ->
            holder.setData(position, data)
            // Only topic holders bind content; see-all holders get only the generic data set
            // above.
            if (holder is DsTopicEntryViewHolder) {
                holder.bindTo(data as DsTopic)
            }
        }
    }
}
