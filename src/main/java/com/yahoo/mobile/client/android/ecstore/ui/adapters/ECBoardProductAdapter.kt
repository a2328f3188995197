/*
 * Pages ECProduct items into a hot-sale board. Positions below LARGE_CARD_COUNT get the large
 * holder and the rest get the small one, and each is bound with its 1-based rank. At creation,
 * every holder gets its whole item view registered as clickable through eventHub and the shared
 * configuration from DefaultConfigurableAdapter. Binding also marks the first card as the header,
 * the last as the footer and the rest as middle, so the group draws as one card.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.BoardProductViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.GroupCardType
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.LargeBoardProductViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.SmallBoardProductViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

/**
 * A hot-sale board's ranked products, drawn as one group of cards: the top one large (view type 1), the
 * others small (view type 2), each with its rank (position + 1); the whole card is clickable.
 */
class ECBoardProductAdapter : PagingDataAdapter<ECProduct, BoardProductViewHolder>(diffCallback),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    /**
     * With LARGE_CARD_COUNT at 1, only position 0 is large.
     */
    override fun getItemViewType(position: Int): Int =
        if (position < LARGE_CARD_COUNT) VIEW_TYPE_LARGE else VIEW_TYPE_SMALL

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BoardProductViewHolder {
        val holder = if (viewType == VIEW_TYPE_LARGE) LargeBoardProductViewHolder(parent) else SmallBoardProductViewHolder(parent)
        eventHub(holder) { setClickableViews(holder.itemView) }
        configuration.applyTo(holder)
        return holder
    }

    override fun onBindViewHolder(holder: BoardProductViewHolder, position: Int) {
        // Paging gives null for a placeholder that has not loaded yet; such a row is left as the
        // holder last showed it.
        val product = getItem(position) ?: return
        holder.setData(position, product)
        when (holder) {
            is LargeBoardProductViewHolder -> holder.bindTo(product, position + 1)
            is SmallBoardProductViewHolder -> holder.bindTo(product, position + 1)
        }
        // Position 0 is tested first, so a one-item list gets HEADER. With 5 items, position 0 is
        // the header, 4 the footer and 1 to 3 are middle.
        holder.setGroupCardType(
            when (position) {
                0 -> GroupCardType.HEADER
                itemCount - 1 -> GroupCardType.FOOTER
                else -> GroupCardType.MIDDLE
            }
        )
    }

    private companion object {
        const val LARGE_CARD_COUNT = 1
        const val VIEW_TYPE_LARGE = 1
        const val VIEW_TYPE_SMALL = 2

        /**
         * Items are matched by productId, and their contents count as equal when the name also
         * matches, so a change in any other field is not treated as a content change.
         */
        val diffCallback = object : DiffUtil.ItemCallback<ECProduct>() {
            override fun areItemsTheSame(oldItem: ECProduct, newItem: ECProduct): Boolean =
                oldItem.productId == newItem.productId

            override fun areContentsTheSame(oldItem: ECProduct, newItem: ECProduct): Boolean =
                oldItem.productId == newItem.productId && oldItem.productName == newItem.productName
        }
    }
}
