package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import kotlinx.android.parcel.Parcelize

/**
 * A seller or store: the merchant rows of a search, the seller of a product, or the store that a
 * search is limited to.
 */
@Parcelize
data class MNCSeller(
    val id: String,
    val storeName: String,
    val url: String? = null,
    val logoUrl: String? = null,
    val assistText: String? = null,
    val productCount: Int = 0,
    val ratingAvg: Float = 0f,
    val ratingCount: Int = 0,
    val property: MNCProperty? = null,
    val storeTags: List<String> = emptyList(),
    val productImageUrls: List<String> = emptyList(),
    /**
     * The category level of a store taken as a category: a store is the root of its own category
     * tree, so it stands at level 0 unless its caller places it deeper.
     */
    val level: Int = 0
) : Parcelable {

    val isShopping: Boolean
        get() = property == MNCProperty.Shopping

    val isSas: Boolean
        get() = property == MNCProperty.Sas

    /**
     * Builder of MNCSeller; Kotlin callers set the fields as properties, Java callers chain the
     * setters. Only id is required.
     */
    class Builder {
        @set:JvmSynthetic var id: String? = null
        @set:JvmSynthetic var name: String? = null
        @set:JvmSynthetic var url: String? = null
        @set:JvmSynthetic var logoUrl: String? = null
        @set:JvmSynthetic var assistText: String? = null
        @set:JvmSynthetic var productCount: Int = 0
        @set:JvmSynthetic var ratingAvg: Float = 0f
        @set:JvmSynthetic var ratingCount: Int = 0
        @set:JvmSynthetic var property: MNCProperty? = null
        @set:JvmSynthetic var storeTags: List<String> = emptyList()
        @set:JvmSynthetic var productImageUrls: List<String> = emptyList()
        @set:JvmSynthetic var level: Int = 0

        fun setId(id: String?) = apply { this.id = id }
        fun setName(name: String?) = apply { this.name = name }
        fun setUrl(url: String?) = apply { this.url = url }
        fun setLogoUrl(logoUrl: String?) = apply { this.logoUrl = logoUrl }
        fun setAssistText(assistText: String?) = apply { this.assistText = assistText }
        fun setProductCount(productCount: Int) = apply { this.productCount = productCount }
        fun setRatingAvg(ratingAvg: Float) = apply { this.ratingAvg = ratingAvg }
        fun setRatingCount(ratingCount: Int) = apply { this.ratingCount = ratingCount }
        fun setProperty(property: MNCProperty?) = apply { this.property = property }
        fun setStoreTags(storeTags: List<String>) = apply { this.storeTags = storeTags }
        fun setProductImageUrls(urls: List<String>) = apply { this.productImageUrls = urls }
        fun setLevel(level: Int) = apply { this.level = level }

        fun build(): MNCSeller = MNCSeller(
            id = id ?: throw IllegalStateException("id is missing"),
            storeName = name ?: "",
            url = url,
            logoUrl = logoUrl,
            assistText = assistText,
            productCount = productCount,
            ratingAvg = ratingAvg,
            ratingCount = ratingCount,
            property = property,
            storeTags = storeTags,
            productImageUrls = productImageUrls,
            level = level
        )
    }

    companion object {
        @JvmStatic
        fun buildSeller(init: Builder.() -> Unit): MNCSeller = Builder().apply(init).build()
    }
}

/**
 * The store badge marks a seller that carries a store tag.
 */
fun MNCSeller.shouldShowBadge(): Boolean = storeTags.isNotEmpty()

/**
 * The rating average with one decimal, e.g. 4.5 for 4.48.
 */
val MNCSeller.displayRatingAvg: String
    get() = String.format(java.util.Locale.US, "%.1f", ratingAvg)
