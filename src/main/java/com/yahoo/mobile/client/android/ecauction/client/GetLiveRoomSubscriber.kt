/*
 * Loads one live room by ID and emits it. Success is decided from the parsed body, not from the
 * HTTP status, because queryAPI returns only the body. A room is valid when it parses and carries
 * no errors. Otherwise the errors inside it are emitted, or a bare exception when nothing parsed.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECDataModel
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.share.ecyql.model.ECYQLRequest
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class GetLiveRoomSubscriber(private val roomId: String) : SingleOnSubscribe<ECLiveRoom> {

    @Throws(Exception::class)
    override fun subscribe(liveRoomEmitter: SingleEmitter<ECLiveRoom>) {
        val queryParams = mapOf("\$ROOM_ID\$" to roomId)
        val request = ECYQLRequest.ECYQLRequestBuilder("live_room")
            .setQueryParams(queryParams)
            .setQueryMethod("GET")
            .build()
        val response = ApiClient.getECYQLClient().queryAPI(request)
        val room = ECDataModel.parseArgument(response, ECLiveRoom::class.java)
        // A room whose errors list is not empty fails even though it parsed.
        if (room != null && ArrayUtils.isEmpty(room.errors)) {
            liveRoomEmitter.onSuccess(room)
        } else {
            liveRoomEmitter.onError(if (room == null) ApiRequestException() else ApiRequestException(room.errors))
        }
    }
}
