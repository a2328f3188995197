/*
 * Runs the cart list count query with the cookie and returns its carts field, or null.
 */
package com.yahoo.mobile.client.android.ecstore.network

suspend fun GraphQLRepository.getCarts(cookie: String?) =
        graphQLApi.getCartListCount(cookie)?.carts
