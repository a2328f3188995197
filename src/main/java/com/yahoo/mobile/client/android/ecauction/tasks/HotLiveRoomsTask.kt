/*
 * Fetches up to ten live rooms for three fixed promo sources and wraps them in a single UI module,
 * emitting an empty list instead of an error when the request fails.
 */
package com.yahoo.mobile.client.android.ecauction.tasks

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.internal.ECLiveRoomsUIModule
import io.reactivex.Observable

class HotLiveRoomsTask : Task<List<ECLiveRoomsUIModule?>> {

  companion object {

    private const val MAX_HOT_LIVE_ROOM_API_COUNT = 10
  }

  private val promos = listOf("live", "cms", "backfill")

  override fun execute(): Observable<List<ECLiveRoomsUIModule?>> {
    // The arguments are positional: offset 0 and limit MAX_HOT_LIVE_ROOM_API_COUNT bound the
    // request, and the literal strings are passed through unchanged.
    return ApiClient.getInstance()
        .getLiveRoomList(
            null,
            null,
            promos,
            null,
            null,
            0,
            MAX_HOT_LIVE_ROOM_API_COUNT,
            "studio",
            "beginTs",
            "stats",
            null,
            0
        )
        .map<List<ECLiveRoomsUIModule?>> { liveRooms ->
          listOf(ECLiveRoomsUIModule(400, liveRooms.rooms))
        }
        .onErrorReturn {
          // Because failures become an empty list, the stream completes normally and callers
          // simply get no module.
          emptyList()
        }
        .toObservable()
  }
}
