/*
 * Suspends and passes the same ids to the repository's getProducts.
 */
package com.yahoo.mobile.client.android.ecstore.network

private suspend fun getProductsBlocking(productIds: String): Any? {
    return GraphQLRepository.getProducts(productIds)
}
