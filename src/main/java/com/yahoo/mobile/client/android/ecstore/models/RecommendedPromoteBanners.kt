/*
 * Holds the promote banners read from the "Result" field and links each banner to its products. A
 * call to postProcess copies each banner's title and categoryId onto the products that banner
 * exposes. Each banner exposes at most three products through its lazy items list, and that list
 * is built on first access. Products adapt their raw fields to IPromoteBannerProduct.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.ecstore.gson.converter.PostProcessable
import com.yahoo.mobile.client.android.ecstore.listener.IPromoteBanner
import com.yahoo.mobile.client.android.ecstore.listener.IPromoteBannerProduct
import com.yahoo.mobile.client.android.ecstore.util.ArrayUtils

class RecommendedPromoteBanners(@JvmField @SerializedName(value = "Result") val banners: List<RecommendedPromoteBanner>? = null) : PostProcessable {

    override fun postProcess() {
        // Reading banner.items here builds the lazy list, so only the first three products of a
        // banner receive promotionTitle and categoryId. Any raw items beyond that stay null.
        this.banners?.forEach { banner ->
            banner.items.forEach {
                it.promotionTitle = banner.getTitle()
                it.categoryId = banner.categoryId
            }
        }
    }

    class RecommendedPromoteBanner(private val image: String? = null,
                                   private val title: String? = null,
                                   private val link: String? = null,
                                   @JvmField val categoryId: String? = null,
                                   @SerializedName(value = "items") private val rawItems: List<RecommendedPromoteProduct>? = null) : IPromoteBanner {

        // At most the first three raw items are exposed
        val items: List<RecommendedPromoteProduct> by lazy {
            // For example, five raw items give a view of indices 0 to 2, and two raw items are
            // returned unchanged. A null list becomes an empty list.
            if (rawItems != null) {
                (rawItems.takeIf { it.size <= 3 } ?: rawItems.subList(0, 3))
            } else {
                emptyList<RecommendedPromoteProduct>()
            }
        }

        override fun getBannerImageUrl(): String? = this.image

        override fun getBannerTitle(): String? = this.title

        fun getImage(): String? = this.image

        fun getLink(): String? = this.link

        /**
         * Returns a new ArrayList, so changes a caller makes to the returned list do not reach
         * items.
         */
        override fun getProducts(): List<IPromoteBannerProduct> = ArrayList(items)

        override fun getPromoteUri(): String? = this.link

        fun getTitle(): String? = this.title

        /**
         * Counts rawItems rather than the trimmed items. When this passes, items holds exactly
         * three products.
         */
        fun isValid(): Boolean = ArrayUtils.getLengthSafe(rawItems) >= 3
    }

    class RecommendedPromoteProduct(private val productId: String? = null,
                                    private val image: String? = null,
                                    private val title: String? = null,
                                    private val subtitle: String? = null,
                                    private val price: String? = null,
                                    private val link: String? = null,
                                    private val storeName: String? = null) : IPromoteBannerProduct {

        /**
         * Both fields stay null until the enclosing postProcess copies them from the owning
         * banner.
         */
        @JvmField var promotionTitle: String? = null
        @JvmField var categoryId: String? = null

        /**
         * No deal price is ever reported, which matches hasDealPrice returning false.
         */
        override fun getDealPrice(): String? = null

        /**
         * The subtitle text is served as the discount.
         */
        override fun getDiscount(): String? = this.subtitle

        fun getImage(): String? = this.image

        override fun getImageUrl(): String? = this.image

        fun getLink(): String? = this.link

        override fun getOpenUri(): String? = this.link

        /**
         * The single price is served as the original price.
         */
        override fun getOriginalPrice(): String? = this.price

        fun getPrice(): String? = this.price

        fun getProductId(): String? = this.productId

        override fun getProductName(): String? = this.title

        /**
         * The store name is served as the promote title.
         */
        override fun getPromoteTitle(): CharSequence? = this.storeName

        fun getStoreName(): String? = this.storeName

        fun getSubtitle(): String? = this.subtitle

        fun getTitle(): String?= this.title

        override fun hasDealPrice(): Boolean = false
    }

}
