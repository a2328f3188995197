/*
 * Forwards to the paging source's getPromotion and returns its result unchanged.
 */
package com.yahoo.mobile.client.android.ecauction.pagingsource

internal fun promotionDeferred(
    boothMainPagePagingSource: BoothMainPagePagingSource,
) = boothMainPagePagingSource.getPromotion()
