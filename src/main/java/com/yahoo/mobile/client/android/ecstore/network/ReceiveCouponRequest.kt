/*
 * Builds a body from secretKey and property, posts it with the caller's cookie, and returns the
 * whole receiveCoupon result without unwrapping a field.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

internal suspend fun receiveCouponRequest(secretKey: String, property: String, cookie: String): Any? {
    val body = GraphQLBodyBuilder()
            .add("secretKey", secretKey)
            .add("property", property)
            .build()
    return GraphQLRepository.graphQLApi.receiveCoupon(cookie, body)
}
