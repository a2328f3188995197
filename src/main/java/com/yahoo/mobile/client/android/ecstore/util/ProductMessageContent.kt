package com.yahoo.mobile.client.android.ecstore.util

import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.tripledots.model.TDSImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentListing

/**
 * The product as a chat listing message: its id, name, main image (large as the origin, the one for the
 * network speed as the thumbnail) and price.
 */
fun ECProduct.toMessageContent(): TDSMessageContentListing = TDSMessageContentListing(
    productId,
    productName,
    listOf(
        TDSMessageContentListing.ListingImage(
            TDSImage(null, null, largeMainImage, null),
            TDSImage(null, null, mainImageUponNetworkSpeed, null)
        )
    ),
    price,
    TDSMessageContentListing.Type.MAIN.value
)
