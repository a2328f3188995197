/*
 * Wraps a followed item into a map under the keys like_item, product_id and is_like. is_like is
 * always true, and product_id is the value given at construction.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECFollowedItem
import io.reactivex.functions.Function

class LikeItemMapper<T, R>(private val productId: String) : Function<ECFollowedItem, HashMap<String, Any>> {
    override fun apply(t: ECFollowedItem): HashMap<String, Any> {
        val result = hashMapOf<String, Any>()
        result["like_item"] = t
        result["product_id"] = productId
        result["is_like"] = true
        return result
    }
}
