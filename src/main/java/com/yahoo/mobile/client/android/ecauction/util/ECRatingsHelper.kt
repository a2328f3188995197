/*
 * Builds an ECRatings from an order for rating, and picks the other party's display name.
 * createInstance copies the order id, seller and buyer, plus a reduced copy of each listing. It
 * sets userMode from the view type and, when OrderManager finds the other party's last rating,
 * pre-fills its type, replied flag, hidden flag and comments. getOtherDisplayName reads the
 * seller's storeName for a buyer view and the buyer's nickname for a seller view.
 */
package com.yahoo.mobile.client.android.ecauction.util

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.datamanager.OrderManager
import com.yahoo.mobile.client.android.ecauction.models.ECAuctionImages
import com.yahoo.mobile.client.android.ecauction.models.ECListing
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.models.ECRatings

object ECRatingsHelper {

    @JvmStatic
    fun createInstance(order: ECOrder, viewType: ECConstants.OrderViewType): ECRatings {
        val ratings = ECRatings()
        ratings.orderId = order.id
        ratings.listings = ArrayList()
        for (ecListing in order.listings) {
            val listing = ECListing()
            listing.id = ecListing.id
            val images = ECAuctionImages()
            // Only the first image is kept. With no images the list still holds one
            // ECAuctionImages whose image is null.
            val image = ecListing.image?.firstOrNull()?.image
            images.image = image
            listing.auctionImagesList = listOf(images)
            listing.title = ecListing.title
            listing.currentPrice = ecListing.unitPrice.toInt()
            ratings.listings.add(listing)
        }
        ratings.seller = order.seller
        ratings.buyer = order.buyer

        // 0: buyer, 1: seller
        ratings.userMode = if (ECConstants.OrderViewType.BUYER == viewType) 0 else 1

        // With no earlier rating from the other party, these fields keep the defaults of a new
        // ECRatings.
        val otherLastRating = OrderManager(order, viewType).getOtherLastRating()
        otherLastRating?.let {
            ratings.type = it.type
            ratings.setIsReplied(it.isReplied)
            ratings.isHidden = it.isHidden
            ratings.comments = it.comments
        }
        return ratings
    }

    @JvmStatic
    fun getOtherDisplayName(ratings: ECRatings, viewType: ECConstants.OrderViewType): String {
        // The result is an empty string when the counterpart or its name field is null.
        var displayName: String? = ""
        when (viewType) {
            ECConstants.OrderViewType.BUYER -> ratings.seller?.let {
                displayName = it.storeName
            }
            ECConstants.OrderViewType.SELLER -> ratings.buyer?.let {
                displayName = it.nickname
            }
        }
        return displayName ?: ""
    }

}
