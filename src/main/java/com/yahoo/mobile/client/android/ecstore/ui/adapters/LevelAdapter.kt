/*
 * Pages a mixed list in which String items act as section headers and ECTrophyLevel or
 * ECTrophyChallengeLevel items act as content rows. getItemViewType maps the item class to one of
 * two constants, onCreateViewHolder builds the matching holder and applies the shared
 * configuration, and onBindViewHolder dispatches on both holder and item type. LevelDiffCallback
 * tells the paging machinery which old and new items match when a new page list arrives.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyChallengeLevel
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyLevels.ECTrophyLevel
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.LevelContentViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.LevelHeaderViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

class LevelAdapter :
    PagingDataAdapter<Any, RecyclerView.ViewHolder>(LevelDiffCallback()),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    companion object {
        const val VIEW_TYPE_CONTENT = 0
        const val VIEW_TYPE_HEADER = 1
    }

    override fun getItemViewType(position: Int): Int {
        // Any other class, including a null placeholder, falls to the else branch and throws.
        return when (getItem(position)) {
            is ECTrophyLevel, is ECTrophyChallengeLevel -> VIEW_TYPE_CONTENT
            is String -> VIEW_TYPE_HEADER
            else -> error("Unsupported view type at position: $position")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            // A null item is left unbound.
            null -> {}
            else -> {
                holder.setData(position, item)

                when (holder) {
                    is LevelContentViewHolder -> {
                        // Both models bind a name plus a number: the threshold for ECTrophyLevel
                        // and the experience for ECTrophyChallengeLevel.
                        when (item) {
                            is ECTrophyLevel -> holder.bindTo(item.name, item.threshold)
                            is ECTrophyChallengeLevel -> holder.bindTo(item.name, item.experience)
                        }
                    }
                    is LevelHeaderViewHolder -> {
                        // The check is needed because item is typed Any, so header holders bind
                        // only strings.
                        if (item is String) {
                            holder.bindTo(item)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // An unknown viewType throws, so this when must list the same constants that
        // getItemViewType returns.
        val viewHolder = when (viewType) {
            VIEW_TYPE_CONTENT -> LevelContentViewHolder(parent)
            VIEW_TYPE_HEADER -> LevelHeaderViewHolder(parent)
            else -> error("Unsupported viewType: $viewType")
        }
        configuration.applyTo(viewHolder)
        return viewHolder
    }

    class LevelDiffCallback : DiffUtil.ItemCallback<Any>() {
        /**
         * Identity is decided by class alone, so any two ECTrophyLevel entries count as the same
         * item. areContentsTheSame then decides whether the row is rebound.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            return when {
                oldItem is ECTrophyLevel && newItem is ECTrophyLevel -> true
                oldItem is ECTrophyChallengeLevel && newItem is ECTrophyChallengeLevel -> true
                oldItem is String && newItem is String -> true
                else -> false
            }
        }

        /**
         * Contents are compared with equals only when both items share a class. A mixed pair, such
         * as a String against an ECTrophyLevel, is always unequal.
         */
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return when {
                oldItem is ECTrophyLevel && newItem is ECTrophyLevel -> {
                    oldItem == newItem
                }
                oldItem is ECTrophyChallengeLevel && newItem is ECTrophyChallengeLevel -> {
                    oldItem == newItem
                }
                oldItem is String && newItem is String -> {
                    oldItem == newItem
                }
                else -> false
            }
        }
    }
}
