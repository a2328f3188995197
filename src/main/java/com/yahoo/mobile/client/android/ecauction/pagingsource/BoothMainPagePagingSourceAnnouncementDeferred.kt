/*
 * Forwards to the paging source's getAnnouncement and returns its result unchanged.
 */
package com.yahoo.mobile.client.android.ecauction.pagingsource

internal fun announcementDeferred(
    boothMainPagePagingSource: BoothMainPagePagingSource,
) = boothMainPagePagingSource.getAnnouncement()
