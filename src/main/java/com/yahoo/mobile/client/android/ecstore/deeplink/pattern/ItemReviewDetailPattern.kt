/*
 * Recognizes review-list links that carry both a non-empty "pid" and a non-empty "reviewId", and
 * builds ItemReviewDetail args holding both values. For "/item/review_list?pid=5&reviewId=9" the
 * args get product id "5" and review id "9". Dropping "reviewId" sends the same link to
 * ItemAllReviewsPattern instead.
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
 * Pattern for one review of an item: "/item/review_list?pid=<productId>&reviewId=<reviewId>".
 */
internal class ItemReviewDetailPattern : DeepLinkPattern {
    override fun isMatched(uri: Uri): Boolean {
        // Because both values must be non-empty to match, parseArgs never stores a null or empty
        // product or review id.
        return uri.isHttpsScheme() && (uri.isMobileDomain() || uri.isDesktopDomain()) && uri.isPathStartsWith("/item/review_list") && !uri.getQueryParameter("pid").isNullOrEmpty() &&
            !uri.getQueryParameter("reviewId").isNullOrEmpty()
    }

    override fun parseArgs(uri: Uri): DeepLinkArgs = DeepLinkArgs()
        .setActionType(DeepLinkActionType.ItemReviewDetail)
        .setProductId(uri.getQueryParameter("pid"))
        .setReviewId(uri.getQueryParameter("reviewId"))
}
