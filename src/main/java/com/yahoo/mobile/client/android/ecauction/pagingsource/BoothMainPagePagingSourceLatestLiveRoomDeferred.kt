/*
 * Suspends while calling the paging source's getLatestLiveRoom and returns its result.
 */
package com.yahoo.mobile.client.android.ecauction.pagingsource

internal suspend fun latestLiveRoomDeferred(
    boothMainPagePagingSource: BoothMainPagePagingSource,
) = boothMainPagePagingSource.getLatestLiveRoom()
