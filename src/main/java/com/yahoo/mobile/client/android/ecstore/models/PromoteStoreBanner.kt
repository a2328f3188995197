/*
 * Models a promotional store banner that arrives as JSON (the products list is read from the
 * "products" key) and exposes it through IPromoteBanner. getProducts wraps each ECProduct in a
 * PromoteBannerProduct and copies the flat product1 to product3 fields onto the first three items.
 * Each wrapper's getters then use those slot values first and fall back to the ECProduct data.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.listener.IPromoteBanner
import com.yahoo.mobile.client.android.ecstore.listener.IPromoteBannerProduct
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

data class PromoteStoreBanner(
        @JvmField val bannerImage: String? = null,
        @JvmField val activityName: String? = null,
        @JvmField val activityUri: String? = null,
        @JvmField val activityUrl: String? = null,
        @JvmField val isTopBanner: Boolean = false,
        val product1Id: String? = null,
        val product1Promote: String? = null,
        val product1Name: String? = null,
        val product1PricePromote: String? = null,
        val product1Uri: String? = null,
        val product2Id: String? = null,
        val product2Promote: String? = null,
        val product2Name: String? = null,
        val product2PricePromote: String? = null,
        val product2Uri: String? = null,
        val product3Id: String? = null,
        val product3Promote: String? = null,
        val product3Name: String? = null,
        val product3PricePromote: String? = null,
        val product3Uri: String? = null,
        @SerializedName("products") @JvmField val productList: List<ECProduct>? = null
) : IPromoteBanner {
    override fun getBannerImageUrl(): String? {
        return bannerImage
    }

    override fun getBannerTitle(): String? {
        return activityName
    }

    /**
     * A fresh list is built on every call, so the per-slot overrides are applied again each time.
     * The result is empty when productList is null or empty.
     */
    override fun getProducts(): List<IPromoteBannerProduct> {
        val listProducts = ArrayList<IPromoteBannerProduct>()
        productList?.let {
            if (it.isNotEmpty()) {
                // The first three products get the CMS overrides of the matching product slot
                listProducts.addAll(it.mapIndexed { index, product ->
                    PromoteBannerProduct(product).apply {
                        // There is no else branch, so items from index 3 onward keep all overrides
                        // null and show only their ECProduct values.
                        when (index) {
                            0 -> setupCmsConfig(product1Id, product1Promote, product1Name, product1PricePromote, product1Uri)
                            1 -> setupCmsConfig(product2Id, product2Promote, product2Name, product2PricePromote, product2Uri)
                            2 -> setupCmsConfig(product3Id, product3Promote, product3Name, product3PricePromote, product3Uri)
                        }
                    }
                })
            }
        }
        return listProducts
    }

    override fun getPromoteUri(): String? {
        return activityUri
    }

    /**
     * The overrides are mutable fields outside the constructor, so the generated equals and
     * hashCode compare only product and ignore them.
     */
    data class PromoteBannerProduct(val product: ECProduct) : IPromoteBannerProduct {
        private var cmsProductId: String? = null
        private var cmsProductName: String? = null
        private var cmsProductUri: String? = null
        private var cmsPromotePrice: String? = null
        private var cmsPromoteTitle: String? = null

        override fun getDealPrice(): String? {
            return product.promo?.price
        }

        /**
         * Unlike the other getters, this has no ECProduct fallback, so it returns null for
         * products past the third or for a slot without a price.
         */
        override fun getDiscount(): String? {
            return cmsPromotePrice
        }

        override fun getImageUrl(): String? {
            return product.smallMainImageUrl
        }

        override fun getOpenUri(): String? {
            return if (!cmsProductUri.isNullOrEmpty()) cmsProductUri else if(!cmsProductId.isNullOrEmpty()) "yecstore://item/$cmsProductId" else "yecstore://item/${product.productId}"
        }

        override fun getOriginalPrice(): String? {
            return product.price
        }

        override fun getProductName(): String? {
            return if(cmsProductName.isNullOrEmpty()) product.productName else cmsProductName
        }

        override fun getPromoteTitle(): CharSequence? {
            // A null or empty slot title falls back to the default title string resource, so this
            // never returns null.
            return if(cmsPromoteTitle.isNullOrEmpty()) string(R.string.sto_store_banner_default_title) else cmsPromoteTitle
        }

        override fun hasDealPrice(): Boolean {
            return product.promo != null
        }

        /**
         * Every call overwrites all five overrides together, so passing nulls clears any earlier
         * values.
         */
        fun setupCmsConfig(productId: String?, promoteTitle: String?, productName: String?, promotePrice: String?, productUri: String?){
            this.cmsProductId = productId
            this.cmsPromoteTitle = promoteTitle
            this.cmsProductName = productName
            this.cmsPromotePrice = promotePrice
            this.cmsProductUri = productUri
        }
    }

    /**
     * This requires all four banner strings to be non-empty. It does not check isTopBanner or the
     * products.
     */
    fun isValid(): Boolean {
        return !activityName.isNullOrEmpty() && !bannerImage.isNullOrEmpty() && !activityUri.isNullOrEmpty() && !activityUrl.isNullOrEmpty()
    }
}
