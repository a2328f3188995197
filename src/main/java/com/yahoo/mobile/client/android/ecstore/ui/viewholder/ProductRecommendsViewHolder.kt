/*
 * Shows recommended products under a label and logs a display event, to two trackers, when a new
 * list is bound. It remembers the last list, so binding an equal list again does nothing and logs
 * nothing. A null or empty list hides both views and forgets the list. The skipLogForResumeState
 * flag lets a caller show the list without logging.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemProductRecommendsBinding
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.ItemPageProduct
import com.yahoo.mobile.client.android.ecstore.models.SearchSdkProduct
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config

class ProductRecommendsViewHolder(
    private val binding: StoItemProductRecommendsBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The last list shown. It is compared with ==, so a different list instance with equal
     * elements counts as the same.
     */
    private var recommendedProducts: List<SearchSdkProduct>? = null

    constructor(
        parent: ViewGroup
    ) : this(
        StoItemProductRecommendsBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    init {
        config {
            setNestedRecyclerViews(
                listOf(binding.recommendedProductView)
            )
        }
    }

    // Pass 'skipLogForResumeState' = true if this product is coming from activity resume.
    fun bindTo(itemPageProduct: ItemPageProduct?, recommendedProducts: List<SearchSdkProduct>?,
               skipLogForResumeState: Boolean) {
        // Hiding the views also clears the remembered list, so a later list binds again.
        if (recommendedProducts.isNullOrEmpty()) {
            this.recommendedProducts = null
            binding.recommendedProductLabel.visibility = View.GONE
            binding.recommendedProductView.visibility = View.GONE
            return
        }

        // The incoming list is non-empty here. An equal list skips the whole bind, including the
        // logging.
        if (this.recommendedProducts != null && this.recommendedProducts == recommendedProducts) {
            return
        }

        this.recommendedProducts = recommendedProducts

        binding.recommendedProductLabel.visibility = View.VISIBLE
        binding.recommendedProductView.run {
            visibility = View.VISIBLE
            setRecommendedProducts(recommendedProducts)
        }

        // Without a product the list is still shown, but no event is logged.
        val product = itemPageProduct?.product

        // Log display event of recommended products
        if (!skipLogForResumeState && !recommendedProducts.isEmpty() && product != null) {
            // The early return means this runs only for a list that differs from the previous one
            // and only when the caller has not set the skip flag.
            YI13NTracker.logEvent(
                "display_module",
                ECEventParams("item_recs", null, null, null, null, 0, 0, null)
            )

            // Flurry
            val screenName = if (product.productClassType ==
                                 ECProduct.ProductClass.VOUCHER) {
                YI13NTracker.SCREENNAME_VOUCHER_ITEM
            } else YI13NTracker.SCREENNAME_ITEM_MAIN

            // VOUCHER products use the voucher screen name and every other class uses the main
            // item screen. Index 0 exists because empty lists returned earlier.
            val flurryParams = ECFlurryParams().apply {
                setScreenName(screenName)
                ccode = recommendedProducts[0].adCcode
            }
            FlurryTracker.logFlurryEvent(
                "item_recommend_display", flurryParams
            )
        }
    }
}
