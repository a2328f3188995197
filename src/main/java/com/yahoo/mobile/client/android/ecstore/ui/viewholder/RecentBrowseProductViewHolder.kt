/*
 * Fills a list row for a recently browsed product: store name and rating, title, the price or a
 * no-stock label, the favorite button and the image, plus discount, market price and location for
 * voucher products only. bindTo hides the three voucher views first and then lets setUpVoucherInfo
 * show only the ones that have data, so a reused row starts from a known state. The whole item
 * view goes to the event hub for both clicks and long clicks. The favorite button's listener is
 * separate from the event hub and is set through setOnProductCollectionEventListener.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import com.yahoo.mobile.client.android.ecstore.util.getDiscountString
import com.yahoo.mobile.client.android.ecstore.util.getLocationString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemProductRecentbrowsedBinding
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.ui.AddProductCollectionButton
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

/**
 * A [RecyclerView.ViewHolder] for displaying a recently browsed product that supports the eventhub.
 */
class RecentBrowseProductViewHolder(private val binding: StoItemProductRecentbrowsedBinding) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(
        StoItemProductRecentbrowsedBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
    )

    init {
        eventHub {
            setClickableViews(itemView)
            setLongClickableViews(itemView)
        }
    }

    /**
     * Depends on bindTo having already set the discount, market price and location views to GONE,
     * because this method only switches them on. A null price is passed as an empty string.
     * Nothing in the price block is shown unless marketPrice is above zero and getDiscountString
     * returns non-empty text.
     */
    private fun setUpVoucherInfo(product: ECProduct, city: ECCityDistrictCollection?) {
        val productMarketPrice = product.marketPrice
        val productPrice = product.price ?: ""

        if (productMarketPrice > 0) {
            val discountedString = getDiscountString(productPrice, productMarketPrice.toString())

            if (discountedString.isNotEmpty()) {
                binding.listitemProductlistDiscount.text = discountedString
                binding.listitemProductlistDiscount.visibility = View.VISIBLE
                // Status type 2 is "no stock"
                if (product.productStatusType == 2) {
                    // No stock overrides market price, but keep discount text
                    binding.listitemProductlistMarketPrice.visibility = View.GONE
                } else {
                    // The market price is shown only for in-stock vouchers that have a discount
                    // string.
                    binding.listitemProductlistMarketPrice.text = StringUtils.getPrice(productMarketPrice.toString())
                    binding.listitemProductlistMarketPrice.visibility = View.VISIBLE
                }
            }
        }
        // Location needs both the product's zip codes and a non-null city collection, and the row
        // also stays hidden when the resulting string is empty.
        if (product.zipCodes != null && city != null) {
            val locationString = product.getLocationString(city)
            if (locationString.isNotEmpty()) {
                binding.listitemProductlistLocation.text = locationString
                binding.listitemProductlistLocation.visibility = View.VISIBLE
            }
        }
    }

    fun bindTo(product: ECProduct, cityDistrictCollection: ECCityDistrictCollection?) {
        val ecStore = product.store
        // Store name and rating are written only when the product has a store.
        ecStore?.let {
            binding.listitemProductlistStoreName.text = it.storeName
            binding.listitemProductlistStoreRating.text = it.ratingAvg
        }


        binding.listitemProductlistTitle.text = product.name

        // Show the no-stock status in place of the price
        if (product.productStatusType == 2) {
            // Status type 2 gets a localized label instead of a formatted price.
            binding.listitemProductlistPrice.text = string(R.string.sto_product_status_nostock)
        } else {
            binding.listitemProductlistPrice.text = StringUtils.getPrice(product.price)
        }

        // Handing the product to the favorite button lets it act on this row's product.
        binding.favoriteButton.product = product

        binding.listitemProductlistImage.load(product.smallMainImage)

        // Reset these view by default in case we are reusing the holder
        binding.listitemProductlistDiscount.visibility = View.GONE
        binding.listitemProductlistMarketPrice.visibility = View.GONE
        binding.listitemProductlistLocation.visibility = View.GONE

        // Only voucher products go through the discount and location logic; the others keep the
        // hidden state set above.
        if (product.productClassType == ECProduct.ProductClass.VOUCHER) {
            setUpVoucherInfo(product, cityDistrictCollection)

        }
    }

    /**
     * Passes the listener straight to the favorite button, so collection events skip the event
     * hub.
     */
    fun setOnProductCollectionEventListener(listener: AddProductCollectionButton.OnProductCollectionEventListener) {
        binding.favoriteButton.setOnProductCollectionEventListener(listener)
    }
}
