/*
 * Shows one recently viewed product as a card in the overview library's ViewHolder, with a title,
 * an image, a price line and an optional promotion tag. bindTo chooses the image source and price
 * label from the product's fields and stores the product in the card's tag. The root view is the
 * only click target, and onClick forwards the holder to whatever listener
 * setItemClickedListenerRef last stored. That listener is held through a WeakReference, so clicks
 * do nothing before it is set or after its target is collected.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import com.yahoo.mobile.client.android.ecstore.util.getDiscountString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.wirelesspienetwork.overview.model.ViewHolder
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoRecentProductsViewBinding
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.ui.adapters.StoRecentViewAdapter
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import java.lang.ref.WeakReference

class StoRecentViewHolder(
        private val binding: StoRecentProductsViewBinding,
) : ViewHolder<View, ECProduct>(binding.root),
        View.OnClickListener {

    /**
     * Null until setItemClickedListenerRef is called; onClick checks for that with a safe call.
     */
    private var clickListenerRef: WeakReference<StoRecentViewAdapter.OnItemClickedListener>? = null

    /** The card, which a tapped card is brought to the front of. */
    val container: View
        get() = binding.root

    init {
        // The whole card, not a child view, receives clicks.
        binding.root.setOnClickListener(this)
    }

    constructor(
            parent: ViewGroup,
    ) : this(StoRecentProductsViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    fun bindTo(
            product: ECProduct,
            fromProductId: String?,
            fromImageUrl: String?,
    ) {
        // Lets code holding only the view get back the bound product.
        itemView.tag = product

        binding.productTitle.text = product.name
        // Example: if productId equals fromProductId and fromImageUrl is non-empty, that URL is
        // loaded. If images.image is null or empty, then `isEmpty() == false` is false and
        // largeMainImageUrl is used. Otherwise largeMainImage is used.
        val isMainPageProduct = product.productId == fromProductId
        if (isMainPageProduct && fromImageUrl?.isNotEmpty() == true) {
            binding.productImage.load(fromImageUrl)
        } else if (product.images?.image?.isEmpty() == false) {
            binding.productImage.load(product.largeMainImage)
        } else {
            binding.productImage.load(product.largeMainImageUrl)
        }

        // Status type 2 is out of stock, 0 is offline
        when {
            // Branches are tried in order, so an out-of-stock or offline voucher shows the status
            // text and no tag. Every branch sets both the tag and lowestPriceUp visibility, so a
            // reused card keeps no state from its last product.
            product.productStatusType == 2 -> {
                binding.productPromotionTag.visibility = View.GONE
                binding.lowestPrice.setText(R.string.sto_product_status_nostock)
                binding.lowestPriceUp.visibility = View.GONE
            }
            product.productStatusType == 0 -> {
                binding.productPromotionTag.visibility = View.GONE
                binding.lowestPrice.setText(R.string.sto_product_status_offline)
                binding.lowestPriceUp.visibility = View.GONE
            }
            product.productClassType == ECProduct.ProductClass.VOUCHER -> {
                // A null listPrice falls back to marketPrice as text, and a null price falls back
                // to an empty string before the discount string is built. An empty result hides
                // the tag.
                val listPrice = product.listPrice ?: product.marketPrice.toString()
                val price = product.price ?: ""
                val discount = getDiscountString(price, listPrice)
                if (discount.isNotEmpty()) {
                    binding.productPromotionTag.visibility = View.VISIBLE
                    binding.productPromotionTag.setBackgroundResource(R.drawable.sto_tag_discount)
                    binding.productPromotionTag.setTextColor(
                            ContextCompat.getColor(itemView.context, R.color.sto_discount_price_tag_color))
                    binding.productPromotionTag.text = discount

                    binding.lowestPrice.text = StringUtils.getPrice(product.price)
                    binding.lowestPriceUp.visibility = View.VISIBLE
                } else {
                    binding.productPromotionTag.visibility = View.GONE

                    binding.lowestPrice.text = StringUtils.getPrice(product.price)
                    binding.lowestPriceUp.visibility = View.GONE
                }
            }
            // Reached only when the product is in stock, online and not a voucher.
            product.promo != null -> {
                binding.productPromotionTag.visibility = View.VISIBLE
                binding.productPromotionTag.setBackgroundResource(R.drawable.sto_tag_promo)
                binding.productPromotionTag.setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.sto_orange))
                binding.productPromotionTag.setText(R.string.sto_price_promotion)

                // The `!!` relies on the null check in the branch condition just above.
                binding.lowestPrice.text = StringUtils.getPrice(product.promo!!.price)
                binding.lowestPriceUp.visibility = View.VISIBLE
            }
            else -> {
                binding.productPromotionTag.visibility = View.GONE

                binding.lowestPrice.text = StringUtils.getPrice(product.price)
                binding.lowestPriceUp.visibility = View.GONE
            }
        }
    }

    /**
     * The listener is read at click time, so one that has since been collected is skipped quietly.
     */
    override fun onClick(v: View) {
        clickListenerRef?.get()?.onItemClicked(this)
    }

    fun setItemClickedListenerRef(listenerRef: WeakReference<StoRecentViewAdapter.OnItemClickedListener>) {
        clickListenerRef = listenerRef
    }

}
