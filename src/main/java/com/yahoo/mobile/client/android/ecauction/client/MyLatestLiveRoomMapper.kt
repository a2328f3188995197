/*
 * Picks the first room from a room list as a Maybe, and completes empty when ArrayUtils reports
 * the list empty. Index 0 is returned, so the order of the list decides which room this is.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRooms
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.functions.Function

internal object MyLatestLiveRoomMapper : Function<ECLiveRooms, MaybeSource<ECLiveRoom>> {
    @Throws(Exception::class)
    override fun apply(rooms: ECLiveRooms): MaybeSource<ECLiveRoom> {
        if (ArrayUtils.isEmpty(rooms.rooms)) {
            return Maybe.empty()
        }

        return Maybe.just(rooms.rooms[0])
    }
}
