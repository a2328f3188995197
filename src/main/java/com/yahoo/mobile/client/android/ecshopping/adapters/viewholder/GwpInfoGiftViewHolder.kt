/*
 * Shows one gift row. bind loads the image, masks it with a given-away label when no stock is
 * left, and fills in the name, the quantity and an optional attribute pair. Each branch sets both
 * the shown and the hidden state, because recycled holders would otherwise keep the previous
 * item's mask or visibility.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemGwpInfoGiftBinding
import com.yahoo.mobile.client.android.ecshopping.uimodels.GwpInfoUiModel
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dp
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.sp
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class GwpInfoGiftViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.shp_listitem_gwp_info_gift, parent, false)) {

    /**
     * The corner radius does not depend on the item, so it is set once when the holder is created
     * instead of on every bind.
     */
    private val binding = ShpListitemGwpInfoGiftBinding.bind(itemView).apply {
        giftImage.radius = 8.dp
    }

    fun bind(uiModel: GwpInfoUiModel.Gift) {
        binding.giftImage.loadUrl(uiModel.imageUrl)
        // Only exactly zero triggers the mask. Any other value shows the plain image.
        if (uiModel.availableQuantity == 0) {
            binding.giftImage.run {
                enableMask(true)
                setTextOnMask(string(R.string.shp_gwp_gift_is_given_away), 16.sp)
            }
        } else {
            binding.giftImage.enableMask(false)
        }
        binding.giftName.text = uiModel.giftName
        binding.giftQuantityValue.text = uiModel.quantity.toString()
        // The attribute name and value are shown or hidden together. If either is null, both are
        // gone.
        if (uiModel.attrName == null || uiModel.attrValue == null) {
            binding.giftAttrName.visibility = View.GONE
            binding.giftAttrValue.visibility = View.GONE
        } else {
            binding.giftAttrName.text = uiModel.attrName
            binding.giftAttrValue.text = uiModel.attrValue
            binding.giftAttrName.visibility = View.VISIBLE
            binding.giftAttrValue.visibility = View.VISIBLE
        }
    }
}
