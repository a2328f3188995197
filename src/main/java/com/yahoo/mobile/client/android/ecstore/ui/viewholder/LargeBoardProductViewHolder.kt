/*
 * Binds a product into the large board-card layout: its rank, image, name, price views and
 * favorite button. Card-type styling goes to an inner container rather than the root, and rank and
 * price formatting come from shared string and view utilities.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemBoardProductLargeBinding
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils

/**
 * ViewHolder for Large Size Board Product item
 */
internal class LargeBoardProductViewHolder(
    private val binding: StoItemBoardProductLargeBinding
) : BoardProductViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(
        StoItemBoardProductLargeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    fun bindTo(product: ECProduct, rank: Int) {
        binding.boardProductImage.load(product.largeMainImage)
        // The rank is shown as its decimal text, underlined; for example, 3 becomes an underlined
        // "3".
        binding.boardProductRank.text = StringUtils.getUnderlineSpannable(rank.toString())
        binding.boardProductName.text = product.productName
        ViewUtils.setProductPrice(product,
            binding.listitemProductlistPrice,
            binding.listitemProductlistLowestPrice,
            binding.listitemProductlistPriceTag)
        binding.favoriteButton.product = product
    }

    override fun setGroupCardType(type: GroupCardType) {
        // Passes boardProductCardContainer to the base overload that takes a view, so the type is
        // applied to that container.
        super.setGroupCardType(binding.boardProductCardContainer, type)
    }
}
