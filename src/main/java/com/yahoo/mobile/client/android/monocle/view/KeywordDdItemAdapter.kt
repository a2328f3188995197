/*
 * Backs a RecyclerView with a mutable list of mixed items, where the list and the configuration
 * come by delegation from DefaultDataSet and DefaultConfigurableAdapter. getItemViewType picks a
 * view type from each item's class and, for ImageSearchEntrance, its display mode.
 * onCreateViewHolder builds the matching holder and applies the shared configuration.
 * onBindViewHolder passes position and item to every holder, and adds text binding only for
 * keyword holders.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.adapter.holder.KeywordDdImageSearchEntranceGridViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.KeywordDdImageSearchEntranceListViewHolder
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.uimodel.ImageSearchEntrance

/**
 * Adapter for the items in DD
 */
class KeywordDdItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
                             ConfigurableAdapter by DefaultConfigurableAdapter(),
                             MutableList<Any> by DefaultDataSet()
{
    companion object
    {
        // These three codes are what getItemViewType returns and onCreateViewHolder expects, so
        // each must stay distinct and be handled in both places.
        private const val VIEW_TYPE_KEYWORD = 1

        private const val VIEW_TYPE_IMAGE_SEARCH_ENTRANCE_GRID = 2

        private const val VIEW_TYPE_IMAGE_SEARCH_ENTRANCE_LIST = 3
    }

    /**
     * Read only when a keyword holder is created, so a change reaches only holders created
     * afterwards; null falls back to 0xFFFFFF.
     */
    var itemMaxWidth: Int? = null

    override fun getItemCount() = size

    override fun getItemViewType(position: Int): Int
    {
        // Only String and ImageSearchEntrance items are accepted; any other item in the list
        // throws here when it is laid out.
        return when (val item = get(position))
        {
            is String ->
            {
                VIEW_TYPE_KEYWORD
            }
            is ImageSearchEntrance ->
            {
                // Every display mode other than Grid, not just a list mode, gets the list layout.
                if (item.displayMode == MNCDisplayMode.Grid)
                {
                    VIEW_TYPE_IMAGE_SEARCH_ENTRANCE_GRID
                }
                else
                {
                    VIEW_TYPE_IMAGE_SEARCH_ENTRANCE_LIST
                }
            }
            else ->
            {
                throw IllegalStateException("Unsupported view type at position: $position")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        val data = get(position)
        // Every holder gets its position and item this way, including image search entrance
        // holders, which get no other binding here.
        holder.setData(position = position, data = data)
        when (holder)
        {
            is KeywordDdItemViewHolder ->
            {
                // The cast holds because keyword holders are created only for VIEW_TYPE_KEYWORD,
                // which is returned only for String items.
                holder.bindTo(data as String)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        val holder = when (viewType)
        {
            VIEW_TYPE_KEYWORD ->
            {
                KeywordDdItemViewHolder(parent).also {
                    (it.itemView.layoutParams as? FlexboxLayoutManager.LayoutParams)?.run {
                        maxWidth = itemMaxWidth ?: 0xFFFFFF
                        // reapply layout params
                        it.itemView.layoutParams = this
                    }
                }
            }
            VIEW_TYPE_IMAGE_SEARCH_ENTRANCE_LIST ->
            {
                KeywordDdImageSearchEntranceListViewHolder(parent)
            }
            VIEW_TYPE_IMAGE_SEARCH_ENTRANCE_GRID ->
            {
                KeywordDdImageSearchEntranceGridViewHolder(parent)
            }
            else -> throw IllegalStateException("Unsupported view type: $viewType")
        }
        // Runs after the type-specific setup, so every new holder gets the shared configuration
        // whatever its type.
        configuration.applyTo(holder)
        return holder
    }
}
