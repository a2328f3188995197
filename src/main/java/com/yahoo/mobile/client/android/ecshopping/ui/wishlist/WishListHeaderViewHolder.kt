/*
 * Holds the wish list header row, inflated without being attached to the parent, and sets its text
 * from a formatted string resource.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.wishlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListviewHeaderBinding
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class WishListHeaderViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.shp_listview_header, parent, false)
) {
    private val binding = ShpListviewHeaderBinding.bind(itemView)

    fun bind(uiModel: WishListUiModel.Header) {
        // totalSize is passed as the format argument of the header string, so the text follows the
        // count in the model.
        binding.txHeader.text = string(R.string.shp_wishlist_header, uiModel.totalSize)
    }
}
