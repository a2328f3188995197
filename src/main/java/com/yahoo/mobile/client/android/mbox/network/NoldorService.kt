package com.yahoo.mobile.client.android.mbox.network

import com.yahoo.mobile.client.android.mbox.model.MboxApiResponse
import com.yahoo.mobile.client.android.mbox.model.MboxMessageStatus
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The message box server's API. The user is named by the cookie; categories are the
 * "appId!type" list that [MboxClient] builds.
 */
internal interface NoldorService {

    @GET("v1/messages")
    suspend fun getMessages(
        @Header("Cookie") cookie: String,
        @Query("categories") categories: String,
        @Query("tags") tags: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: String?
    ): MboxApiResponse

    @GET("v1/messages/unseen")
    suspend fun getUnseenMessagesCount(
        @Header("Cookie") cookie: String,
        @Query("categories") categories: String,
        @Query("tags") tags: String?
    ): MboxApiResponse

    @PUT("v1/messages/{messageId}/status")
    suspend fun updateMessageStatus(
        @Header("Cookie") cookie: String,
        @Path("messageId") messageId: String,
        @Body body: RequestBody
    ): Response<MboxApiResponse>

    @PUT("v1/messages/seen")
    suspend fun updateSeenTimestamp(
        @Header("Cookie") cookie: String,
        @Query("categories") categories: String,
        @Body body: RequestBody
    ): Response<MboxApiResponse>
}

/** The body of a status update: the status to mark, in the field that the server answers with. */
internal fun updateMessageStatusResponse(status: MboxMessageStatus) =
    MboxApiResponse(markedMessageStatus = status.value)

/** The body of a seen-time update: messages up to this time become seen. */
internal fun updateSeenTimestampResponse(timestamp: Long) = MboxApiResponse(unseenDate = timestamp)
