/*
 * Binds one ECProduct into the small board product card. The secondary constructor inflates the
 * layout binding without attaching it to the parent. bindTo fills the image, the underlined rank,
 * the name, the three price views and the favorite button's product. setGroupCardType passes the
 * type to the base class's overload, together with this card's container view.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemBoardProductSmallBinding
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils

class SmallBoardProductViewHolder(private val binding: StoItemBoardProductSmallBinding) : BoardProductViewHolder(binding.root) {

    override fun setGroupCardType(type: GroupCardType) {
        val container = binding.boardProductCardContainer
        setGroupCardType(container, type)
    }

    /**
     * The binding is inflated with attachToParent false because RecyclerView attaches the item
     * view itself.
     */
    constructor(parent: ViewGroup) : this(StoItemBoardProductSmallBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    fun bindTo(product: ECProduct, rankNumber: Int) {
        binding.boardProductImage.load(product.largeMainImage)

        //Set rank number. Rank number needs to have underline. For this it's text should be set as Spannable.
        binding.boardProductRank.text = StringUtils.getUnderlineSpannable(rankNumber.toString())

        binding.boardProductName.text = product.productName

        //set product price
        val priceTv = binding.priceContainer.listitemProductlistPrice
        val strikeThroughPriceTv = binding.priceContainer.listitemProductlistLowestPrice
        val priceTagTv = binding.priceContainer.listitemProductlistPriceTag
        // ViewUtils fills the price, struck-through price and tag views from the product; this
        // holder only supplies the three views from the included price layout.
        ViewUtils.setProductPrice(product, priceTv, strikeThroughPriceTv, priceTagTv)
        // This is set on every bind so that a recycled card's favorite button refers to the
        // product now shown.
        binding.favoriteButton.product = product
    }
}
