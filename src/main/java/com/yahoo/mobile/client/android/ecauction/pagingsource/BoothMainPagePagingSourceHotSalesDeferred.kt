/*
 * Suspends while calling the paging source's getHotSales and returns its result.
 */
package com.yahoo.mobile.client.android.ecauction.pagingsource

internal suspend fun hotSalesDeferred(
    boothMainPagePagingSource: BoothMainPagePagingSource,
) = boothMainPagePagingSource.getHotSales()
