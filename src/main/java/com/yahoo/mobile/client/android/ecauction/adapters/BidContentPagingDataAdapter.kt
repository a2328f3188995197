/*
 * Shows a product's bid history in a paged RecyclerView: a header row with the product's price
 * details, then one row per bid record. getItemViewType picks a layout from the item at each
 * position. onCreateViewHolder inflates that layout and runs the delegated configuration on the
 * new holder. onBindViewHolder then feeds the item's data into the matching holder. The seller
 * flag reaches record holders when they are created, while the shared avatar map is handed over on
 * every bind.
 */
package com.yahoo.mobile.client.android.ecauction.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil

import com.yahoo.mobile.client.android.ecauction.core.databinding.AucBidContentHeaderBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucBidContentHeaderWithLongNumberBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucBidRecordRowBinding
import com.yahoo.mobile.client.android.ecauction.models.ECProductBid
import com.yahoo.mobile.client.android.ecauction.models.uimodel.BidContentUiModel
import com.yahoo.mobile.client.android.ecauction.ui.BidContentItemViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter

import java.util.concurrent.ConcurrentHashMap

class BidContentPagingDataAdapter(
    private val operateAsSeller: Boolean,
    private val avatarMap: ConcurrentHashMap<String, String>,
) : PagingDataAdapter<BidContentUiModel, BidContentItemViewHolder>(
    object : DiffUtil.ItemCallback<BidContentUiModel>() {
        override fun areItemsTheSame(oldItem: BidContentUiModel, newItem: BidContentUiModel): Boolean {
            // Items match only when they are the same object, so equal values loaded as new
            // instances are diffed as a removal plus an insertion.
            return oldItem === newItem
        }

        // Contents are never treated as equal, so every item is rebound on update.
        override fun areContentsTheSame(oldItem: BidContentUiModel, newItem: BidContentUiModel): Boolean {
            return when {
                oldItem is BidContentUiModel.Record && newItem is BidContentUiModel.Record -> false
                oldItem is BidContentUiModel.Header && newItem is BidContentUiModel.Header -> false
                else -> false
            }
        }
    }
),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    private fun ECProductBid.withLongDigits(): Boolean {
        // True only when a buy-now price is set and has at least five digits. For example, 5
        // digits gives true, 4 gives false, and an unset price gives false whatever its digit
        // count.
        return isBuyNowPriceSet && buyNowPriceDigits >= 5
    }

    override fun getItemViewType(position: Int): Int {
        // A null item, as from a placeholder, falls to the else branch and is typed as a record.
        return when (val content = getItem(position)) {
            is BidContentUiModel.Header -> {
                when {
                    // A long buy-now price switches the header to the layout built for long
                    // numbers.
                    content.productDetail.bid.withLongDigits() -> VIEW_TYPE_HEADER_WITH_LONG_NUMBER
                    else -> VIEW_TYPE_HEADER
                }
            }
            else -> VIEW_TYPE_RECORD
        }
    }

    override fun onBindViewHolder(holder: BidContentItemViewHolder, position: Int) {
        val item = getItem(position)
        // There is no else branch, so a null item or a holder of the other kind is left unbound.
        when {
            item is BidContentUiModel.Header && holder is BidContentItemViewHolder.Header -> {
                holder.bind(item.productDetail, item.currentPrice, item.autoBidIncrement)
            }
            item is BidContentUiModel.Record && holder is BidContentItemViewHolder.Record -> {
                // The same map instance is passed to every record holder on each bind.
                holder.bind(item.bid, item.seller, avatarMap)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BidContentItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Both header view types build the same Header holder class over different layouts. An
        // unknown type throws, and every holder returned passes through configuration.applyTo.
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                BidContentItemViewHolder.Header(AucBidContentHeaderBinding.inflate(layoutInflater, parent, false))
            }
            VIEW_TYPE_HEADER_WITH_LONG_NUMBER -> {
                BidContentItemViewHolder.Header(AucBidContentHeaderWithLongNumberBinding.inflate(layoutInflater, parent, false))
            }
            VIEW_TYPE_RECORD -> {
                BidContentItemViewHolder.Record(operateAsSeller, AucBidRecordRowBinding.inflate(layoutInflater, parent, false))
            }
            else -> error("cannot create view holder for view type $viewType")
        }.also(configuration::applyTo)
    }

    companion object {
        private const val VIEW_TYPE_RECORD = 0

        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_HEADER_WITH_LONG_NUMBER = 2
    }
}
