/*
 * Puts a Boolean result from an Rx stream into a map with the seller id and the follow flag, under
 * fixed keys.
 */
package com.yahoo.mobile.client.android.ecauction.client

import io.reactivex.functions.Function

internal class FollowedSellerResultMapper(private val sellerId: String, private val isFollow: Boolean) : Function<Boolean, HashMap<String, Any>> {
    override fun apply(result: Boolean): HashMap<String, Any> {
        return hashMapOf("result" to result, "seller_id" to sellerId, "is_like" to isFollow)
    }
}
