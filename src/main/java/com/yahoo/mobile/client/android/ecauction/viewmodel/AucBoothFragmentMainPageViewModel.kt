/*
 * Exposes the paged content of a booth's main page as LiveData. A Pager builds a
 * BoothMainPagePagingSource from the booth info, campaigns and promotions. Each page is then run
 * through a separator generator that inserts a header before runs of certain item kinds. The
 * resulting stream is cached in the view model scope.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import androidx.paging.liveData
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.BoothInfo
import com.yahoo.mobile.client.android.ecauction.models.ECCupidCampaigns
import com.yahoo.mobile.client.android.ecauction.models.ECUserListingsPromotions
import com.yahoo.mobile.client.android.ecauction.models.uimodel.BoothMainPageUiModel
import com.yahoo.mobile.client.android.ecauction.pagingsource.BoothMainPagePagingSource
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color

class AucBoothFragmentMainPageViewModel(
    private val boothInfo: BoothInfo,
    private val cupidCampaigns: ECCupidCampaigns?,
    private val listingPromotions: ECUserListingsPromotions?
) : ViewModel() {

    /**
     * Pages of 20 with an initial load of the same size, and no placeholders for unloaded items.
     */
    val pages: LiveData<PagingData<BoothMainPageUiModel>> =
        Pager(PagingConfig(pageSize = 20, enablePlaceholders = false, initialLoadSize = 20)) {
            // The Pager calls this factory for every new paging generation, for example after
            // invalidation, so each call must return a fresh source.
            getPagingSource()
        }.liveData.map { pagingData ->
            pagingData.insertSeparators(generator = separatorGenerator())
        }.cachedIn(this)

    fun getPagingSource() = BoothMainPagePagingSource(
        boothInfo = boothInfo,
        cupidCampaigns = cupidCampaigns,
        listingsPromotions = listingPromotions
    )

    /**
     * Only one separator is returned per gap, in the order of the when branches. For items Live,
     * HotSale, HotSale, Recommendation this gives Basic before Live (before is null), HotSale
     * before the first HotSale only, nothing between the two HotSales, and Recommend before
     * Recommendation.
     */
    private fun separatorGenerator(): suspend (BoothMainPageUiModel?, BoothMainPageUiModel?) -> BoothMainPageUiModel? =
        { before: BoothMainPageUiModel?, after: BoothMainPageUiModel? ->
            when {
                (before !is BoothMainPageUiModel.ThemeModule.HotSale && after is BoothMainPageUiModel.ThemeModule.HotSale) -> BoothMainPageUiModel.Separator.HotSale(
                    after.themeColor
                )
                (before !is BoothMainPageUiModel.ThemeModule.Recommendation && after is BoothMainPageUiModel.ThemeModule.Recommendation) -> BoothMainPageUiModel.Separator.Recommend(
                    after.themeColor
                )
                (before !is BoothMainPageUiModel.Live && after is BoothMainPageUiModel.Live) -> BoothMainPageUiModel.Separator.Basic(
                    titleResId = R.string.auc_booth_main_page_latest_live,
                    themeColor = color(R.color.auc_white)
                )
                else -> null
            }
        }
}
