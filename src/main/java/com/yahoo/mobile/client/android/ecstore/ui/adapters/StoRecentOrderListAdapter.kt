/*
 * Shows a RecyclerView list that mixes date header rows and order rows, picking each row's kind
 * from the runtime class of its element. A String becomes a date row whose text is the string, and
 * a CartOrderItem becomes a RatingOrderViewHolder row. The companion's getViewType backs both
 * getItemViewType and the diff callback, so the list may hold only these two classes. Each new
 * holder gets the delegated configuration, and each bind calls setData before the type-specific
 * bindTo.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemRatingOrderDateBinding
import com.yahoo.mobile.client.android.ecstore.models.CartOrderItem
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.RatingOrderViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

class StoRecentOrderListAdapter :
    ListAdapter<Any, RecyclerView.ViewHolder>(diffCallback),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    companion object {
        /**
         * These values go out through getItemViewType and come back into onCreateViewHolder, so
         * each must map to exactly one holder class.
         */
        private const val VIEW_TYPE_ORDER_DATE = 0
        private const val VIEW_TYPE_ORDER_CONTENT = 1

        private val diffCallback = object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                // Identity is only the row kind, so any two dates match and any two orders match;
                // DiffUtil then relies on areContentsTheSame, e.g. old [date A, order 1] against
                // new [date B, order 1] gives a change at position 0 rather than a remove and an
                // insert.
                return getViewType(oldItem) == getViewType(newItem)
            }

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                return when {
                    oldItem is String && newItem is String -> oldItem.equals(newItem)
                    oldItem is CartOrderItem && newItem is CartOrderItem -> {
                        // Orders with equal transactionId count as unchanged, so edits to other
                        // fields of the same order do not trigger a rebind.
                        oldItem.transactionId == newItem.transactionId
                    }
                    else -> {
                        false
                    }
                }
            }
        }

        /**
         * Any element that is neither a String nor a CartOrderItem throws here, whether it is
         * reached from diffing or from layout.
         */
        private fun getViewType(data: Any): Int {
            return when (data) {
                is String -> VIEW_TYPE_ORDER_DATE
                is CartOrderItem -> VIEW_TYPE_ORDER_CONTENT
                else -> throw IllegalStateException("Can't get view type")
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getViewType(getItem(position))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item leaves the holder unbound.
        val data = getItem(position) ?: return
        holder.setData(position, data)
        // The casts hold because onCreateViewHolder built the holder class from the same view type
        // that getItemViewType derived from this element.
        when (holder) {
            is OrderDateViewHolder -> holder.bindTo(data as String)
            is RatingOrderViewHolder -> holder.bindTo(data as CartOrderItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ORDER_DATE -> OrderDateViewHolder(parent)
            VIEW_TYPE_ORDER_CONTENT -> RatingOrderViewHolder(parent)
            else -> throw IllegalStateException("Unsupported view type: $viewType")
        }.apply {
            configuration.applyTo(this)
        }
    }

    private class OrderDateViewHolder(private val binding: StoItemRatingOrderDateBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindTo(text: String) {
            binding.ratingOrderDate.text = text
        }

        /**
         * Inflates without attaching to the parent, since RecyclerView attaches item views itself.
         */
        constructor(parent: ViewGroup) : this(
            binding = StoItemRatingOrderDateBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }
}
