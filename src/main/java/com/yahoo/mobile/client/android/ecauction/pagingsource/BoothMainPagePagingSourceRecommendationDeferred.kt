/*
 * Suspends while calling the paging source's getRecommendation and returns its result.
 */
package com.yahoo.mobile.client.android.ecauction.pagingsource

internal suspend fun recommendationDeferred(
    boothMainPagePagingSource: BoothMainPagePagingSource,
) = boothMainPagePagingSource.getRecommendation()
