/*
 * Maps an unfollow response to true only when its first component equals "success". Any other
 * value, null included, gives false.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECPostResponseBase

import io.reactivex.functions.Function

internal object UnfollowSellerMapper : Function<ECPostResponseBase, Boolean> {
    override fun apply(response: ECPostResponseBase) = "success" == response.component1()
}
