/*
 * Shows one product row in a promotion product list, with its image, name, price or no-stock text,
 * a count, and add and remove cart buttons. The parent-taking constructor inflates the binding,
 * and init passes the row and both cart buttons to setClickableViews once per holder. bindTo must
 * run on every bind, because it resets visibility and enabled state and puts the current product
 * into the buttons' tags, where a click handler can read it from the clicked view. The two id
 * checks let that handler tell which cart button a clicked view id belongs to.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemPromotionDetailsProductBinding
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.ui.adapters.ECPromotionProductListAdapter
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

internal class StoPromotionProductItemViewHolder(
        private val binding: StoItemPromotionDetailsProductBinding,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Inflates with attachToParent false, since the RecyclerView attaches item views itself when
     * it lays them out.
     */
    constructor(
            parent: ViewGroup,
    ) : this(
            StoItemPromotionDetailsProductBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
            )
    )

    init {
        // Runs once per holder rather than per bind, so the same three views stay registered while
        // the product bound to them changes.
        eventHub(this) {
            setClickableViews(
                    itemView,
                    binding.promotionProductAddToCart,
                    binding.promotionProductRemoveFromCart,
            )
        }
    }

    fun bindTo(
            product: ECProductDetails,
            specCount: Int,
            isPromotionAvailable: Boolean,
    ) {
        binding.promotionProductImage.load(product.mainImageUponNetworkSpeed)

        binding.promotionProductName.text = product.name
        // Status type 2 means the product is out of stock
        when (product.productStatusType) {
            // Both branches set the web price visibility, so a reused row that last showed an
            // out-of-stock product gets its web price shown again.
            2 -> {
                binding.promotionProductWebPrice.visibility = View.GONE
                binding.promotionProductPrice.setText(R.string.sto_product_status_nostock)
            }
            else -> {
                binding.promotionProductWebPrice.visibility = View.VISIBLE
                binding.promotionProductPrice.text = StringUtils.getPrice(product.price)
            }
        }

        // Example: with the promotion available and status 2, add is disabled but the count stays
        // enabled. With the promotion unavailable, both are disabled whatever the stock.
        if (isPromotionAvailable) {
            binding.promotionProductAddToCart.isEnabled =
                product.productStatusType != 2
            binding.promotionProductCartCount.isEnabled = true
        } else {
            binding.promotionProductAddToCart.isEnabled = false
            binding.promotionProductCartCount.isEnabled = false
        }
        // Rewritten on every bind so the tag never points at the previous product; it also carries
        // the image and row views along with the product.
        binding.promotionProductAddToCart.tag = ECPromotionProductListAdapter.AddToCartArguments(
                product,
                binding.promotionProductImage,
                itemView,
        )

        // A count of 0 disables remove, and any positive count enables it; the remove tag holds
        // the bare product, unlike the add tag.
        binding.promotionProductRemoveFromCart.isEnabled = specCount > 0
        binding.promotionProductRemoveFromCart.tag = product
        binding.promotionProductCartCount.text = specCount.toString()
    }

    /**
     * Compares ids only, so any view carrying this id matches.
     */
    fun isClickOnAddToCartButton(@IdRes viewId: Int): Boolean =
            viewId == binding.promotionProductAddToCart.id

    fun isClickOnRemoveFromCartButton(@IdRes viewId: Int): Boolean =
            viewId == binding.promotionProductRemoveFromCart.id
}
