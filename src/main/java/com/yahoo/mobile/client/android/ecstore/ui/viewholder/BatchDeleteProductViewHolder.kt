/*
 * Shows one collected product in a list row with a selection control for batch deletion. The
 * parent-taking constructor inflates the row and delegates to the binding constructor, which
 * registers both the row and the select control as clickable views. bindTo fills the location,
 * image, title, price group and checked state from its arguments.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemProductCollectionBatchDeleteBinding
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

class BatchDeleteProductViewHolder : RecyclerView.ViewHolder {

    private val binding: StoItemProductCollectionBatchDeleteBinding

    @JvmOverloads
    constructor(parent: ViewGroup) : this(
        StoItemProductCollectionBatchDeleteBinding.inflate(
            LayoutInflater.from(
                parent.context
            ),
            parent,
            false
        )
    )

    constructor(binding: StoItemProductCollectionBatchDeleteBinding) : super(binding.root) {
        this.binding = binding
        eventHub {
            // Both the row root and the select control are passed, so each is set up as its own
            // clickable view.
            setClickableViews(itemView, binding.listitemProductlistSelectDelete)
        }
    }

    /**
     * A recycled holder keeps its previous checked state, so isChecked is written on every bind
     * from the caller's selection rather than read from the view.
     */
    fun bindTo(product: ECProduct, cityDistrictCollection: ECCityDistrictCollection?, isChecked: Boolean) = with(binding) {
        // cityDistrictCollection may be null; it is passed on to ViewUtils unchanged.
        ViewUtils.setProductLocation(listitemProductlistLocation, product, cityDistrictCollection)
        listitemProductlistImage.load(product.mainImageUponNetworkSpeed)
        listitemProductlistTitle.text = product.productName

        val priceView = priceContainer.listitemProductlistPrice
        val cutlineView = priceContainer.listitemProductlistLowestPrice
        val tagView = priceContainer.listitemProductlistPriceTag

        // All three views sit in the nested price container and are filled by ViewUtils in one
        // call from the product.
        ViewUtils.setProductPrice(product, priceView, cutlineView, tagView)

        listitemProductlistSelectDelete.isChecked = isChecked
    }
}
