/*
 * Resolves the user's workspace live room from a room list. It returns the first room if there is
 * one. If there are no rooms but there are errors, it emits those errors. When both lists are
 * empty, it calls ApiClient.createLiveRoom with a new candidate room model, so the flatMap step
 * creates a room on demand.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRooms
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal object MyWorkspaceLiveRoomMapper : Function<ECLiveRooms, SingleSource<ECLiveRoom>> {
    @Throws(Exception::class)
    override fun apply(liveRooms: ECLiveRooms): SingleSource<ECLiveRoom> {
        // This check must come before the errors-only check below; the other way round, an empty
        // rooms list would never reach room creation.
        if (ArrayUtils.isEmpty(liveRooms.rooms) && ArrayUtils.isEmpty(liveRooms.errors)) {
            return ApiClient.createLiveRoom(ECLiveRoom.newCandidateRoomRequestModel())
        }
        if (ArrayUtils.isEmpty(liveRooms.rooms)) {
            return Single.error(ApiRequestException(liveRooms.errors))
        }
        return Single.just<ECLiveRoom>(liveRooms.rooms[0])
    }
}
