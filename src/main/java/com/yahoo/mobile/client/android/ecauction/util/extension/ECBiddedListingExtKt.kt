/*
 * Maps a bidded listing from the network model into the BidListingEntity stored in the database.
 * toBidListingEntity builds the seller, the optional bidders and the status through the private
 * builders, and picks a thumbnail URL. It then passes everything by position to the entity
 * constructor, with 0 as the first argument.
 */
@file:JvmName("ECBiddedListingExtKt")

package com.yahoo.mobile.client.android.ecauction.util.extension

import com.yahoo.mobile.client.android.ecauction.database.entity.BidListingEntity
import com.yahoo.mobile.client.android.ecauction.models.ECBidSeller
import com.yahoo.mobile.client.android.ecauction.models.ECBiddedListing
import com.yahoo.mobile.client.android.ecauction.models.ECBiddedListingStatus
import com.yahoo.mobile.client.android.ecauction.models.ECBidder

private fun ECBiddedListing.parseImageUrl(): String {
    // Uses the first image's crop00 rendition. A null or empty image list, or a first image
    // without that rule, falls back to the default placeholder URL below.
    val url = images.takeIf { it?.isNotEmpty() == true }?.get(0)?.getImageByRule("crop00")

    return url?.url ?: "https://s.yimg.com/ma/migrate/newauctions/common/item_default_45.png"
}

private fun ECBiddedListingStatus.isValidStatus(): Boolean {
    return (code in 0..9 && !text.isNullOrEmpty())
}

private fun ECBiddedListingStatus.buildBidListingStatus(): BidListingEntity.BidListingStatus {
    // A status is kept only when its code is between 0 and 9 inclusive and its text is non-empty.
    // For example, code 12 or empty text stores a default-constructed status instead, while a null
    // status stays null.
    return if (isValidStatus()) {
        BidListingEntity.BidListingStatus(code, text, dueTs, orderId)
    } else {
        BidListingEntity.BidListingStatus()
    }
}

private fun ECBidSeller.buildSeller(): BidListingEntity.Seller {
    return BidListingEntity.Seller(ecid, screenName)
}

private fun ECBidder.buildBidder(): BidListingEntity.Bidder {
    return BidListingEntity.Bidder(ecid, nickname, rating)
}

fun ECBiddedListing.toBidListingEntity(): BidListingEntity {
    val seller = seller.buildSeller()
    val highestBidder = highestBidder?.buildBidder()
    val wonBidder = wonBidder?.buildBidder()
    val status = status?.buildBidListingStatus()
    val imageUrl = parseImageUrl()
    return BidListingEntity(
        0,
        id,
        title,
        endTime,
        totalBids,
        currentPrice,
        imageUrl,
        quantity,
        myLastBidPrice,
        seller,
        highestBidder,
        wonBidder,
        status
    )
}
