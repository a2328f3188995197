/*
 * Forwards to the paging source's getBottomCustomHtml and returns its result unchanged.
 */
package com.yahoo.mobile.client.android.ecauction.pagingsource

internal fun bottomHtmlDeferred(
    boothMainPagePagingSource: BoothMainPagePagingSource,
) = boothMainPagePagingSource.getBottomCustomHtml()
