/*
 * Maps a post response to true only when its first component equals "success"; any other value,
 * including null, gives false.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECPostResponseBase

import io.reactivex.functions.Function

private object FollowSellerResultMapper : Function<ECPostResponseBase, Boolean> {

    override fun apply(response: ECPostResponseBase): Boolean = "success" == response.component1()
}
