/*
 * Suspends while calling the paging source's getSellingChartProducts and returns its result.
 */
package com.yahoo.mobile.client.android.ecauction.pagingsource

internal suspend fun sellingCharsDeferred(
    boothMainPagePagingSource: BoothMainPagePagingSource,
) = boothMainPagePagingSource.getSellingChartProducts()
