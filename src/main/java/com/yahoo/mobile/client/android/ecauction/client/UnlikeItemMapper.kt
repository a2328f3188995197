/*
 * Puts the item returned by an unlike call into a map with the product id and is_like fixed to
 * false.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECFollowedItem

import io.reactivex.functions.Function

internal class UnlikeItemMapper(private val productId: String) : Function<ECFollowedItem, HashMap<String, Any>> {
    override fun apply(followedItem: ECFollowedItem): HashMap<String, Any> {
        return hashMapOf("like_item" to followedItem, "product_id" to productId, "is_like" to false)
    }
}
