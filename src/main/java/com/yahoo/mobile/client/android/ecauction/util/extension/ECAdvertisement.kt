/*
 * Turns an ECAdvertisement into an auction-type MNCProduct through the product builder, adding an
 * isbid option and an ad-type custom field when the data allows.
 */
package com.yahoo.mobile.client.android.ecauction.util.extension

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.yahoo.mobile.client.android.ecauction.models.ECAdvertisement
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

/**
 * Builds an object whose entry array holds one pair with key ad and the advertisement type as
 * value; null when the type is null or empty.
 */
private fun buildCustomAdFields(advertisement: ECAdvertisement): JsonObject? {
    if (advertisement.advertisementType.isNullOrEmpty()) return null
    val entry = JsonObject().apply {
        addProperty("key", "ad")
        addProperty("value", advertisement.advertisementType)
    }
    val entryList = JsonArray().apply { add(entry) }
    return JsonObject().apply { add("entry", entryList) }
}

private fun buildOptions(advertisement: ECAdvertisement): List<String> {
    // isbid is added only for listingType 1 that also has a non-empty current price.
    return if (advertisement.listingType == 1 && !advertisement.currentPrice.isNullOrEmpty()) {
        listOf("isbid")
    } else {
        // always return non null
        emptyList()
    }
}

fun ECAdvertisement.toMNCProduct(): MNCProduct {
    return MNCProduct.buildProduct {
        setProperty(MNCProperty.Auction)
        setId(this@toMNCProduct.listingId)
        setTitle(this@toMNCProduct.title)
        this@toMNCProduct.currentPrice?.let { setCurrentPrice(it.toDouble()) }
        this@toMNCProduct.buyNowPrice?.let { setBuyPrice(it.toDouble()) }
        setOptions(buildOptions(this@toMNCProduct))
        setCustomFields(buildCustomAdFields(this@toMNCProduct))
        setMultiImages(this@toMNCProduct.image.toMNCMultiImage())
    }
}
