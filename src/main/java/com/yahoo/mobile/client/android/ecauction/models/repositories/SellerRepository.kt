/*
 * Gives seller data from ApiClient to callers. The suspend check, single detail, info and
 * top-selling listings are awaited as suspend functions. The batch detail lookup stays an Rx
 * Single. No state is kept between calls.
 */
package com.yahoo.mobile.client.android.ecauction.models.repositories

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECRoleCheckResponse
import com.yahoo.mobile.client.android.ecauction.models.ECSellerDetail
import com.yahoo.mobile.client.android.ecauction.models.ECSellerInfo
import com.yahoo.mobile.client.android.ecauction.util.await
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import io.reactivex.Single

class SellerRepository {

    suspend fun checkSellerSuspended(): ECRoleCheckResponse {
        return ApiClient.getSellerSuspendCheck().await()
    }

    fun getMultipleSellerInfoWithDetail(
        sellerEcids: List<String>,
    ): Single<List<ECSellerDetail>> {
        // Bad input is reported through the returned Single rather than thrown, as an
        // ApiRequestException with type 2, and no request is sent. This covers an empty list.
        if (sellerEcids.isEmpty()) return Single.error(ApiRequestException().apply {
            type = 2
            description =
                "Invalid parameters, the list of the ECIDs can not be null or empty"
        })
        // Exactly 20 ECIDs still pass, while 21 or more fail here before any network call.
        if (sellerEcids.size > 20) return Single.error(
            ApiRequestException().apply {
                type = 2
                description =
                    "Invalid parameters, the size of the given ECIDs can not be large than 20"
            }
        )
        // Only the sellerDetails list is taken from the batch response, so callers get the details
        // in whatever order the response lists them.
        return ApiClient.getMultiSellersDetail(sellerEcids).map { it.sellerDetails }
    }

    suspend fun getSellerDetail(sellerEcid: String): ECSellerDetail {
        return ApiClient.getSellerDetail(sellerEcid).await()
    }

    suspend fun getSellerInfo(sellerEcid: String): ECSellerInfo {
        return ApiClient.getSellerInfo(sellerEcid).await()
    }

    suspend fun getTopSellListings(
        sellerEcid: String,
        offset: Int = 0,
        limit: Int = 20
    ): MNCSearchResult {
        // The listings are requested with the sort key "-buycnt", and offset and limit page
        // through them. With the defaults, this is the first 20.
        return ApiClient.getBoothListingsWithCustomFields(
            mapOf("sort" to "-buycnt"), sellerEcid, null,
            0, offset, limit
        ).await()
    }
}
