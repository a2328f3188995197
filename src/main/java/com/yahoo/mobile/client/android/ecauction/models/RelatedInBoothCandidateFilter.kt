/*
 * Accepts a product detail only when its sellerId and hashtags are both non-null and non-empty,
 * which are the inputs InBoothRelatedListingsMapper sends.
 */
package com.yahoo.mobile.client.android.ecauction.models

import io.reactivex.functions.Predicate

object RelatedInBoothCandidateFilter : Predicate<ECProductDetail> {

    override fun test(it: ECProductDetail): Boolean {
        val hasSellerId = !it.sellerId.isNullOrEmpty()
        val hasHashtags = !it.hashtags.isNullOrEmpty()
        return hasSellerId && hasHashtags
    }
}
