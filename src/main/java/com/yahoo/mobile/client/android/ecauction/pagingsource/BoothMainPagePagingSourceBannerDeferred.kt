/*
 * Forwards to the paging source's getBanner and returns its result unchanged.
 */
package com.yahoo.mobile.client.android.ecauction.pagingsource

internal fun bannerDeferred(
    boothMainPagePagingSource: BoothMainPagePagingSource,
) = boothMainPagePagingSource.getBanner()
