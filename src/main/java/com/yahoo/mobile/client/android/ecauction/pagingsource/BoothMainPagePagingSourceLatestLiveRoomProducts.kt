/*
 * Loads products for a live room by fetching the room's listings and then passing them to
 * LatestLiveRoomLiveProducts for a product search.
 */
package com.yahoo.mobile.client.android.ecauction.pagingsource

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.util.await
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

internal suspend fun latestLiveRoomProducts(
    liveRoom: ECLiveRoom
): List<MNCProduct> {
    // flatMap makes the product search start only after the listing request succeeds.
    return ApiClient.getLiveRoomListings(liveRoom.id)
        .flatMap(LatestLiveRoomLiveProducts)
        .await()
}
