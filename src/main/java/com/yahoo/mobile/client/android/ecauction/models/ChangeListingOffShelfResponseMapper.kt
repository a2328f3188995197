/*
 * Pairs the response to taking a listing off the shelf with the listing id given at construction,
 * yielding a PostResponseInfo.
 */
package com.yahoo.mobile.client.android.ecauction.models

import io.reactivex.functions.Function

class ChangeListingOffShelfResponseMapper(private val listingId: String)
    : Function<ECPostResponseBase, PostResponseInfo> {

    override fun apply(it: ECPostResponseBase): PostResponseInfo = PostResponseInfo(listingId, it)

}
