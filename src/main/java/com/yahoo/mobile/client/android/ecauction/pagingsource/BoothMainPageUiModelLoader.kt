/*
 * Builds the booth main page as a list of UI models. It starts every section load as an async
 * child of the calling scope, then awaits them in a fixed display order. Sections that return null
 * are dropped. Live rooms and selling chars each add zero or more models. A next-tab button is
 * always appended last.
 */
package com.yahoo.mobile.client.android.ecauction.pagingsource

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.uimodel.BoothMainPageUiModel
import com.yahoo.mobile.client.android.libs.ecmix.ui.NextTabButtonViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.loadUiModels(
    pagingSource: BoothMainPagePagingSource
): List<BoothMainPageUiModel> {
    // Each async starts here, before any await, so the nine loads can overlap. A failure in any
    // one is rethrown from its await.
    val announcementTask = async { announcementDeferred(pagingSource) }
    val bannerTask = async { bannerDeferred(pagingSource) }
    val promotionTask = async { promotionDeferred(pagingSource) }
    val hotSalesTask = async { hotSalesDeferred(pagingSource) }
    val recommendationTask = async { recommendationDeferred(pagingSource) }
    val hotLiveTask = async { latestLiveRoomDeferred(pagingSource) }
    val topCustomHtmlTask = async { pagingSource.getTopCustomHtml() }
    val bottomCustomHtmlTask = async { bottomHtmlDeferred(pagingSource) }
    val sellingCharsTask = async { sellingCharsDeferred(pagingSource) }

    // Await order, not completion order, sets what is shown. Spreading the two list results
    // flattens them in place, so an empty list adds nothing.
    return listOfNotNull(
        announcementTask.await(),
        bannerTask.await(),
        promotionTask.await(),
        topCustomHtmlTask.await(),
        hotSalesTask.await(),
        recommendationTask.await(),
        *hotLiveTask.await().toTypedArray(),
        *sellingCharsTask.await().toTypedArray(),
        bottomCustomHtmlTask.await(),
        BoothMainPageUiModel.NextTabButtonUiModel(
            NextTabButtonViewHolder.Config(
                color(R.color.auc_capsule_button_yellow),
                pagingSource.boothInfo.styleColorInt,
                string(R.string.ecsuper_next_tab_button_product)
            )
        )
    )
}
