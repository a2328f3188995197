/*
 * Builds the sections of a booth's main page as one list of UI models and serves that list to
 * Paging as a single page. Each section getter reads flags and content from the booth info passed
 * in. Where needed, it fetches products or live rooms through ApiClient or the live repository. A
 * flag that is off, missing data or a failed request makes a section come back as null or an empty
 * list instead of throwing. load wraps getUiModels in runCatching, so only an exception escaping
 * that call becomes a LoadResult.Error.
 */
package com.yahoo.mobile.client.android.ecauction.pagingsource

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.BoothInfo
import com.yahoo.mobile.client.android.ecauction.models.ECCupidCampaigns
import com.yahoo.mobile.client.android.ecauction.models.ECUserListingsPromotions
import com.yahoo.mobile.client.android.ecauction.models.SocialPackageInfo
import com.yahoo.mobile.client.android.ecauction.models.repositories.LiveRepository
import com.yahoo.mobile.client.android.ecauction.models.uimodel.BoothMainPageUiModel
import com.yahoo.mobile.client.android.ecauction.util.await
import com.yahoo.mobile.client.android.ecauction.util.getGroupCampaigns
import com.yahoo.mobile.client.android.libs.ecmix.ui.BoothBanner
import com.yahoo.mobile.client.android.libs.ecmix.ui.promotioncardview.FeaturedPromotionListLayout
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

import org.threeten.bp.Instant

/**
 * Holds the booth data and the two optional promotion sources, all fixed at construction. The live
 * repository can be replaced through the constructor's default argument.
 */
class BoothMainPagePagingSource(
    val boothInfo: BoothInfo,
    private val cupidCampaigns: ECCupidCampaigns?,
    private val listingsPromotions: ECUserListingsPromotions?,
    private val liveRepository: LiveRepository = LiveRepository(),
) : PagingSource<Int, BoothMainPageUiModel>() {

    /**
     * Returns a header followed by one item per selling-chart product. The result is empty when
     * the system hot-sale flag is not true, the booth has no ecid, the request fails or the
     * response holds no products.
     */
    internal suspend fun getSellingChartProducts(): List<BoothMainPageUiModel> {
        if (boothInfo.displayInfo?.showSystemHotSale != true) {
            return emptyList()
        }

        val ecid = boothInfo.ecid ?: return emptyList()

        val products = runCatching {
            ApiClient.getBoothSellingChartsProducts(ecid).await()
        }.getOrNull()

        if (products?.products.isNullOrEmpty()) {
            return emptyList()
        }

        // The !! holds because the null-or-empty check above returned early. The header is
        // formatted with the product count, and only index 0 uses Grid mode. With three products
        // the result is the header (count 3), then items 0 Grid, 1 List and 2 List.
        return listOf(
            BoothMainPageUiModel.SellingChartsHeader(string(R.string.auc_booth_main_page_selling_charts, products!!.products.size)),
            *products.products.mapIndexed { index, product ->
                BoothMainPageUiModel.SellingChartsItem(
                    product,
                    if (index == 0) MNCDisplayMode.Grid else MNCDisplayMode.List,
                    index
                )
            }.toTypedArray(),
        )
    }

    /**
     * The supervisorScope keeps a failing section load from cancelling the paging source's scope.
     */
    internal suspend fun getUiModels() =
        supervisorScope {
            // Passes this paging source to loadUiModels; whatever it returns is the page that load
            // hands to Paging.
            loadUiModels(this@BoothMainPagePagingSource)
        }

    /**
     * Get promotion for platform campaign and booth promotion campaign.
     */
    internal fun getPromotion(): BoothMainPageUiModel.Promotion? {
        // 賣家自訂 campaigns
        val listingsPromotions = listingsPromotions?.promotion ?: emptyList()
        
        // 平台設定 campaigns
        val cupidCampaigns = cupidCampaigns?.campaign?.let {
            // Each group produced here contributes only its first campaign below.
            it.getGroupCampaigns()
        } ?: emptyList()
        
        // Seller promotions come first in the combined list, and any without an id are dropped.
        val promotions = listingsPromotions.mapNotNull {
            FeaturedPromotionListLayout.PromotionItem(
                it.id ?: return@mapNotNull null,
                it
            )
        }.toMutableList()
        
        // Platform campaign groups are appended after the seller promotions, again skipping any
        // whose first campaign has a null id.
        promotions.addAll(
            cupidCampaigns.mapNotNull { campaigns ->
                FeaturedPromotionListLayout.PromotionItem(
                    campaigns.first().id ?: return@mapNotNull null,
                    campaigns.first()
                )
            }
        )
        
        // With neither seller nor platform promotions left, the section is omitted rather than
        // shown empty.
        if (promotions.isEmpty()) {
            return null
        }
        
        return BoothMainPageUiModel.Promotion(
            FeaturedPromotionListLayout.Data(
                title = string(R.string.ecsuper_featured_promotion),
                isMoreButtonVisible = false,
                promotions = promotions
            )
        )
    }

    /**
     * Gets the top custom HTML content for the booth main page.
     * This content is displayed at the top of the booth page.
     *
     * @return [BoothMainPageUiModel.CustomHtml.Top] if top HTML should be shown and content exists,
     *         `null` otherwise
     */
    internal fun getTopCustomHtml(): BoothMainPageUiModel.CustomHtml.Top? = boothInfo.displayInfo?.showTopHtml?.takeIf { it }?.run {
            // A null display info, a null or false flag, or an empty top string all yield null.
            boothInfo.templateStyle?.customHtml?.top?.takeIf { it.isNotEmpty() }?.let { content ->
                BoothMainPageUiModel.CustomHtml.Top(content)
            }
        }

    /**
     * Gets the announcement content for the booth.
     * This content is shown if the "Show Announcement" setting is enabled.
     *
     * @return [BoothMainPageUiModel.Announcement] if announcement should be shown and content exists,
     *         `null` otherwise
     */
    internal fun getAnnouncement(): BoothMainPageUiModel.Announcement? {
        // A missing display info or flag counts as hidden.
        val showAnnouncement = boothInfo.displayInfo?.showAnnouncement ?: false
        if (!showAnnouncement) {
            return null
        }

        // Unlike the custom HTML getters, the announcement text is not checked for emptiness, only
        // for null.
        return boothInfo.announcement?.let { BoothMainPageUiModel.Announcement(it) }
    }

    /**
     * Gets the bottom custom HTML content for the booth page.
     * This content is shown if the "Show Bottom HTML" setting is enabled and HTML content exists.
     *
     * @return [BoothMainPageUiModel.CustomHtml.Bottom] if bottom HTML should be shown and content exists,
     *         `null` otherwise
     */
    internal fun getBottomCustomHtml(): BoothMainPageUiModel.CustomHtml.Bottom? = boothInfo.displayInfo?.showBottomHtml?.takeIf { it }
            ?.run {
                // Same rule as the top HTML: a null or false flag, or an empty bottom string,
                // gives null.
                boothInfo.templateStyle?.customHtml?.bottom?.takeIf { it.isNotEmpty() }?.let { content ->
                    BoothMainPageUiModel.CustomHtml.Bottom(content)
                }
            }

    /**
     * Get seller latest live room and live products.
     */
    internal suspend fun getLatestLiveRoom(): List<BoothMainPageUiModel> {
        val ecid =
            boothInfo.ecid
                ?: return emptyList<BoothMainPageUiModel.Live>()  // 如果沒有 ecId 直接回傳空

        // A failed subscription lookup becomes null, which fails the ACTIVE check below and hides
        // the live section.
        val subscribe = runCatching {
            ApiClient.getSellerSubscriptionInfo(ecid)
        }.getOrNull()

        if (subscribe?.socialPackage?.status != SocialPackageInfo.Status.ACTIVE) {
            return emptyList()
        }

        val liveRoom = runCatching {
            withContext(Dispatchers.IO) {
                // Requests one room whose begin time lies between epoch second 0 and now, sorted
                // by beginTs, with the stats fields. first() throws on an empty rooms list, and
                // runCatching turns that into null and so an empty result.
                liveRepository.getLiveRooms(
                    hostId = ecid,
                    beginTsFrom = TimesUtils.getIsoInstantStringFromEpochSecond(0),
                    beginTsTo = TimesUtils.getIsoInstantStringFromEpochSecond(Instant.now().epochSecond),
                    limit = 1,
                    sortBy = "beginTs",
                    fields = "stats",
                ).rooms.first()
            }
        }.getOrNull() ?: return emptyList()

        // If loading the room's products fails, the Live item is kept and only LiveProducts is
        // omitted, so the result has one or two entries.
        val liveProducts = runCatching {
            withContext(Dispatchers.IO) {
                latestLiveRoomProducts(liveRoom)
            }
        }.getOrNull()

        return listOfNotNull(
            BoothMainPageUiModel.Live(liveRoom),
            liveProducts?.let { BoothMainPageUiModel.LiveProducts(it) }
        )
    }

    /**
     * Returns null when the hot-sale flag is not true, no product ids are selected, or the id
     * lookup fails or returns nothing. Otherwise it wraps the products with the booth's style
     * color.
     */
    internal suspend fun getHotSales(): BoothMainPageUiModel.ThemeModule.HotSale? {
        if (boothInfo.displayInfo?.showHotSale != true) {
            return null
        }
        val spids = boothInfo.hotSale?.selects
        if (spids.isNullOrEmpty()) {
            return null
        }
        val products = runCatching { ApiClient.getSearchProductsByIds(spids).await() }.getOrNull()
        if (products.isNullOrEmpty()) {
            return null
        }
        return BoothMainPageUiModel.ThemeModule.HotSale(products, boothInfo.styleColorInt)
    }

    /**
     * Same steps as getHotSales, using the recommend flag and the recommend selection's ids.
     */
    internal suspend fun getRecommendation(): BoothMainPageUiModel.ThemeModule.Recommendation? {
        if (boothInfo.displayInfo?.showRecommend != true) {
            return null
        }
        val spids = boothInfo.recommend?.selects
        if (spids.isNullOrEmpty()) {
            return null
        }
        val products = runCatching { ApiClient.getSearchProductsByIds(spids).await() }.getOrNull()
        if (products.isNullOrEmpty()) {
            return null
        }
        return BoothMainPageUiModel.ThemeModule.Recommendation(products, boothInfo.styleColorInt)
    }

    fun getBanner(): BoothMainPageUiModel.Carousel? {
        val displayInfo = boothInfo.displayInfo
        if (displayInfo?.showBanner != true) {
            return null
        }
        // Banners without a non-blank url and link are dropped before mapping, which is why the !!
        // casts hold. For example, three banners where one has a blank link give a carousel of
        // two.
        val urls =
            boothInfo.banners?.filterNot { it.url.isNullOrBlank() || it.link.isNullOrBlank() }
                ?.map {
                    BoothBanner.BannerConfig(it.url!!, it.link!!)
                }
        // A null banner list, or nothing left after filtering, hides the carousel.
        if (urls.isNullOrEmpty()) {
            return null
        }
        return BoothMainPageUiModel.Carousel(urls)
    }

    /**
     * The whole page comes from one call. With prevKey and nextKey null, Paging never asks for
     * more, and any exception from getUiModels becomes LoadResult.Error.
     */
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, BoothMainPageUiModel> =
        runCatching { getUiModels() }.fold(
            onSuccess = { page ->
                LoadResult.Page(
                    data = page,
                    prevKey = null,
                    nextKey = null
                )
            },
            onFailure = { throwable ->
                LoadResult.Error(throwable)
            }
        )

    /**
     * With no refresh key, a refresh reloads from the start, which is the only page.
     */
    override fun getRefreshKey(state: PagingState<Int, BoothMainPageUiModel>): Int? = null
}
