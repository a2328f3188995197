/*
 * Converts a monocle MNCProduct into the auction app's model types: the full ECProduct, the search
 * hit ECHit, and the Prism listing and popular-item records. Private helpers build the shared
 * pieces: images, options, the online flag, the ad copy and the seller. The seller helper is
 * reused by three public converters. Custom fields are read as an "entry" JSON array of key/value
 * objects, scanned for the "ad" and "timestamp" keys. No state is kept, and each call builds fresh
 * objects.
 */
package com.yahoo.mobile.client.android.ecauction.util.extension

import android.os.Parcel
import com.yahoo.mobile.client.android.ecauction.models.ECHit
import com.yahoo.mobile.client.android.ecauction.models.ECOption
import com.yahoo.mobile.client.android.ecauction.models.ECProduct
import com.yahoo.mobile.client.android.ecauction.models.ECProductAD
import com.yahoo.mobile.client.android.ecauction.models.ECProductBid
import com.yahoo.mobile.client.android.ecauction.models.ECSearchImage
import com.yahoo.mobile.client.android.ecauction.models.ECSearchImages
import com.yahoo.mobile.client.android.ecauction.models.ECSeller
import com.yahoo.mobile.client.android.ecauction.models.PrismBrowsingListing
import com.yahoo.mobile.client.android.ecauction.models.PrismPopularItem
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

// Copies the ad through a Parcel, relying on both types sharing the same parcel layout
private fun MNCProduct.toECProductAd(): ECProductAD? {
    // Yields null when the product has no ad; otherwise the ad is written into a pooled Parcel and
    // read back as an ECProductAD.
    return ad?.let {
        val parcel = Parcel.obtain()
        it.writeToParcel(parcel, 0)
        // Rewinds to the start so createFromParcel reads what was just written, not from the end
        // of the data.
        parcel.setDataPosition(0)
        ECProductAD.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }
}

/**
 * Each entry of images becomes one ECSearchImages holding one ECSearchImage per dimension, so two
 * images with three dimensions each give two groups of three. The result is null when multiImages
 * or its images is null.
 */
private fun MNCProduct.toECSearchImages(): List<ECSearchImages>? {
    return multiImages
        ?.images
        ?.asSequence()
        ?.map { dimensions ->
            dimensions.dimensions.map { dimension ->
                ECSearchImage().apply {
                    id = dimension.id.toString()
                    url = dimension.url
                    width = dimension.width
                    height = dimension.height
                }
            }
        }
        ?.map { ECSearchImages().apply { image = it } }
        ?.toList()
}

/**
 * Returns null when extra or its seller is null. storeName fills both the title and the store
 * name.
 */
fun MNCProduct.toECSeller(): ECSeller? {
    return extra?.seller?.let { seller ->
        ECSeller().apply {
            setId(seller.id)
            setTitle(seller.storeName)
            setUrl(seller.url)
            setLogoUrl(seller.logoUrl)
            setProductCount(seller.productCount)
            setStoreName(seller.storeName)
            // If ratingAvg carries a fraction, toInt drops it, so 4.8 becomes 4.
            setRatingAvg(seller.ratingAvg.toInt())
            setRatingCount(seller.ratingCount)
        }
    }
}

const val OPTIONS_PARAMETER_IS_BID = "isbid"

/**
 * Only the exact, case-sensitive string "ONLINE" gives 1; "online" or any other value gives 0.
 */
private fun MNCProduct.toStatus(): Int {
    return if (status == "ONLINE") 1 else 0
}

/**
 * Builds one ECOption per option in order, so empty options give an empty list.
 */
private fun MNCProduct.toECOptions(): List<ECOption> {
    return options.asSequence().map { item ->
        ECOption().apply {
            setItem(item)
        }
    }.toCollection(ArrayList())
}

fun MNCProduct.toECProduct(): ECProduct {
    return ECProduct().apply {
        setId(this@toECProduct.id)
        setTitle(this@toECProduct.title)
        description = this@toECProduct.description
        shortDesc = this@toECProduct.shortDesc
        image = toECSearchImages()
        setOption(this@toECProduct.options)
        marketPrice = this@toECProduct.listPrice
        currentPrice = this@toECProduct.currentPrice
        startTime = this@toECProduct.startTime
        endTime = this@toECProduct.endTime
        setCategoryIds(this@toECProduct.categoryIds)
        setStatus(toStatus())
        setHashtags(this@toECProduct.hashtags)
        setLikeCount(this@toECProduct.likeCount.toString())
        setDuplicateItem(this@toECProduct.isDuplicateItem)
        setDuplicateGroupId(this@toECProduct.duplicateGroupId)
        // The bid is always a new, empty ECProductBid rather than data taken from the source
        // product.
        setBid(ECProductBid())
        setSeller(toECSeller())
        ad = toECProductAd()
    }
}

/**
 * Returns true with the value of the first entry keyed "ad", and that value may itself be null. A
 * missing field or no match gives (false, null). With Gson, asJsonArray and asJsonObject throw if
 * the elements have another shape.
 */
fun MNCProduct.parseAdvertisementInfo(): Pair<Boolean, String?> {
    return customFields
        ?.get("entry")
        ?.asJsonArray
        ?.asSequence()
        ?.map { it.asJsonObject }
        ?.find { it["key"]?.asString == "ad" }
        ?.let { true to it["value"]?.asString }
        ?: (false to null)
}

/**
 * Category ids fill six positional slots through getOrNull, so two ids fill the first two slots
 * and leave four null, and ids past the sixth are dropped.
 */
fun MNCProduct.toECHit(): ECHit {
    return ECHit(
        id,
        title,
        description,
        toECOptions(),
        buyPrice.toString(),
        currentPrice.toString(),
        startTime,
        endTime,
        likeCount,
        imageUrl,
        toStatus(),
        extra?.seller?.id,
        extra?.seller?.storeName,
        categoryIds.getOrNull(0),
        categoryIds.getOrNull(1),
        categoryIds.getOrNull(2),
        categoryIds.getOrNull(3),
        categoryIds.getOrNull(4),
        categoryIds.getOrNull(5),
        extra?.seller?.ratingCount?.toString(),
        isAdultProduct
    )
}

fun MNCProduct.toPrismBrowsingListing(): PrismBrowsingListing {
    // The seller id is null when the product has no seller.
    val seller = toECSeller()

    return PrismBrowsingListing(
        toPrismBrowsingListingExtra(),
        id,
        defaultImageUrl,
        currentPrice.toString(),
        seller?.id,
        title,
        itemUrl
    )
}

/**
 * The timestamp is the value of the first entry keyed "timestamp", or null when there is none.
 */
private fun MNCProduct.toPrismBrowsingListingExtra(): PrismBrowsingListing.Extra {
    return PrismBrowsingListing.Extra(
        customFields
            ?.get("entry")
            ?.asJsonArray
            ?.asSequence()
            ?.map { it.asJsonObject }
            ?.find { it["key"]?.asString == "timestamp" }
            ?.get("value")?.asString,
        likeCount,
        toECOptions(),
        endTime.toString()
    )
}

/**
 * The promotion flag is true only when promotions is non-empty, and the seller rating falls back
 * to 0 when there is no seller.
 */
fun MNCProduct.toPrismPopularItem(): PrismPopularItem {
    val seller = toECSeller()

    return PrismPopularItem(
        toECOptions(),
        id,
        defaultImageUrl,
        currentPrice.toString(),
        promotions.isNotEmpty(),
        promotionPrice.toString(),
        null,
        null,
        property?.prismPropertyValue,
        title,
        seller?.nickname,
        seller?.rating ?: 0
    )
}
