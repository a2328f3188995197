package com.yahoo.mobile.client.android.ecauction.models.repositories

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.util.await

/**
 * A repository that fetches [ECProductDetail] objects from Web APIs.
 */
class ProductRepository {
    /**
     * Fetch list of [ECProductDetail] objects of provided listingIds
     *
     * @param listingIds list of listingIds of products
     * @param withDetail whether detailed product data is requested
     * @return list of [ECProductDetail] objects for UI usage
     */
    suspend fun getMultiProductDetail(listingIds: List<String>, withDetail: Boolean = false): List<ECProductDetail> =
            ApiClient.getMultiProductDetail(listingIds, withDetail).await()

    /**
     * Fetch [ECProductDetail] object of provided listingId
     *
     * @param listingId listingId of product
     * @param withDetail whether detailed product data is requested
     * @param withPageViewAdded whether a page view is added for the request
     * @return [ECProductDetail] object for UI usage
     */
    suspend fun getProductDetail(listingId: String, withDetail: Boolean = false, withPageViewAdded: Boolean = false) =
            ApiClient.getProductDetail(listingId, withDetail, withPageViewAdded).await()
}
