/*
 * Declares three RxJava endpoints: one records the last-accessed timestamp, one closes an escrow
 * order and one sends campaigns to a chat room. Each endpoint fixes its property in the URL
 * instead of taking it as a parameter.
 */
package com.yahoo.mobile.client.android.ecauction.network.retrofit

import androidx.annotation.Keep
import com.yahoo.mobile.client.android.ecauction.models.Campaign
import com.yahoo.mobile.client.android.ecauction.models.Escrow
import com.yahoo.mobile.client.android.ecauction.models.SendCampaignsToChatRoomBody
import com.yahoo.mobile.client.share.ecyql.model.ECApiResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

@Keep
interface PublicAPIService {

    /**
     * The timestamp Long is the whole request body. The converter serializes it, and the property
     * and device values are fixed in the query.
     */
    @PUT("api/my/v1/appInfos/appInfoData/lastAccessedTs?property=twauctions&device=android")
    fun putLastAccessedTs(@Body lastAccessedTs: Long): Single<ECApiResponse>

    /**
     * This POST has no body, and the order to close is named only by the orderId path segment.
     */
    @POST("api/c2cEscrow/v1/escrows/{orderId}/CLOSE_ORDER")
    fun closeEscrowOrder(@Path("orderId") orderId: String): Single<Escrow>

    @POST("api/promotions/v1/sendCampaignsToChatroom?property=auction2")
    fun postCampaignsToChatRoom(@Body requestBody: SendCampaignsToChatRoomBody): Single<List<Campaign>>
}
