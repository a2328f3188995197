/*
 * Recognizes review-list links that name a product but no review, and builds ItemAllReviews args
 * holding the "pid" value. Its "reviewId" test is the exact opposite of ItemReviewDetailPattern's.
 * A link with a non-empty "pid" therefore matches exactly one of the two, whatever their list
 * order.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.pattern

import android.net.Uri
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkActionType
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkPattern
import com.yahoo.mobile.client.android.ecstore.util.isDesktopDomain
import com.yahoo.mobile.client.android.ecstore.util.isHttpsScheme
import com.yahoo.mobile.client.android.ecstore.util.isMobileDomain
import com.yahoo.mobile.client.android.ecstore.util.isPathStartsWith

/**
 * Pattern for the review list of an item: "/item/review_list?pid=<productId>" without a review id.
 */
internal class ItemAllReviewsPattern : DeepLinkPattern {
    override fun isMatched(uri: Uri): Boolean {
        // A link without "pid", or with "pid=", fails here and in the detail pattern alike, so it
        // falls through to later patterns.
        return uri.isHttpsScheme() && (uri.isMobileDomain() || uri.isDesktopDomain()) && uri.isPathStartsWith("/item/review_list") && !uri.getQueryParameter("pid").isNullOrEmpty() &&
            uri.getQueryParameter("reviewId").isNullOrEmpty()
    }

    /**
     * No open URL is set; only the product id is passed on.
     */
    override fun parseArgs(uri: Uri): DeepLinkArgs = DeepLinkArgs()
        .setActionType(DeepLinkActionType.ItemAllReviews)
        .setProductId(uri.getQueryParameter("pid"))
}
