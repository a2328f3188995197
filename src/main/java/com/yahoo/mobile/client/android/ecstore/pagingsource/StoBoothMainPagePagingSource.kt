/*
 * Builds the booth main page as one paged list from a seller page that is already loaded, with no
 * network calls. The first load puts sections in a fixed order: an announcement, the optional
 * sections, then a next-tab button. Each optional section comes from a private factory that
 * returns null or an empty list when its data is missing or too small. The next load returns an
 * empty page, which ends paging. The storeTemplate and modules fields are read once at
 * construction, and any exception during a load becomes a LoadResult.Error.
 */
package com.yahoo.mobile.client.android.ecstore.pagingsource

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.CouponSubType
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem
import com.yahoo.mobile.client.android.ecstore.models.StoStoreSellerPage
import com.yahoo.mobile.client.android.libs.ecmix.ui.NextTabButtonViewHolder
import com.yahoo.mobile.client.android.libs.ecmix.ui.foursmallimagemodule.FourSmallImageModuleLayout
import com.yahoo.mobile.client.android.libs.ecmix.ui.promotioncardview.FeaturedPromotionListLayout
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode

import java.util.Locale

/**
 * The paging source for booth main page, which loads the booth main page data.
 */
internal class StoBoothMainPagePagingSource(
    private val sellerPage: StoStoreSellerPage,
    private val pageSize: Int
) : PagingSource<Int, StoBoothPromotionItem>() {

    /**
     * Null when the booth or its template is missing; factories that read modules then produce no
     * section.
     */
    private val storeTemplate = sellerPage.booth?.storeTemplate
    private val modules = storeTemplate?.module

    private fun createCarouselItem(): StoBoothPromotionItem.Carousel? {
        val carousel = sellerPage.carousel ?: return null
        return StoBoothPromotionItem.Carousel(carousel)
    }

    private fun createCustomHtmlItem(): StoBoothPromotionItem.CustomHtml? {
        val customHtmlItem = sellerPage.customHtmlItem

        // Whether the HTML section exists is decided by the seller page's own check, not by a null
        // test here.
        return if (!sellerPage.hasCustomHtmlItem(customHtmlItem)) {
            null
        } else StoBoothPromotionItem.CustomHtml(customHtmlItem)
    }

    /**
     * Collects promotions in a fixed order: single-receive coupons, price-constrained coupons,
     * discount codes, free-shipping codes, points activities, then general promotions. Any entry
     * without an id is skipped. The more button depends on calculatePromotionCount rather than on
     * how many items were collected here.
     */
    private fun createFeaturedPromotionList(): StoBoothPromotionItem? {
        val promotionItems = mutableListOf<FeaturedPromotionListLayout.PromotionItem>()

        val coupons = sellerPage.coupons?.activities.orEmpty()
        val pointsActivities = sellerPage.points.orEmpty()
        val storeCodes = sellerPage.codes?.campaigns.orEmpty()
        val shipCodes = sellerPage.shipCodes?.campaigns.orEmpty()
        val promotions = sellerPage.promos?.promotions.orEmpty()

        // groupBy keeps the original order within each subtype. Only the two subtypes read below
        // are used, so coupons of any other subtype never appear.
        val couponMap = coupons.groupBy { it.subType }

        couponMap[CouponSubType.SINGLE_RECEIVE]
            ?.forEach {
                it.activityId?.let { activityId ->
                    promotionItems += FeaturedPromotionListLayout.PromotionItem(activityId, it)
                }
            }

        couponMap[CouponSubType.PRICE_CONSTRAIN]
            ?.forEach {
                it.activityId?.let { activityId ->
                    promotionItems += FeaturedPromotionListLayout.PromotionItem(activityId, it)
                }
            }

        // Discount Codes
        storeCodes.forEach {
            it.campaignId?.let { campaignId ->
                promotionItems += FeaturedPromotionListLayout.PromotionItem(campaignId, it)
            }
        }

        // Free-Shipping Codes
        shipCodes.forEach {
            it.campaignId?.let { campaignId ->
                promotionItems += FeaturedPromotionListLayout.PromotionItem(campaignId, it)
            }
        }

        pointsActivities.forEach {
            it.activityId?.let { activityId ->
                promotionItems += FeaturedPromotionListLayout.PromotionItem(activityId, it)
            }
        }

        promotions.forEach {
            it.id?.let { id ->
                promotionItems += FeaturedPromotionListLayout.PromotionItem(id, it)
            }
        }

        // Returning null rather than an empty layout leaves the section out of the page entirely.
        if (promotionItems.isEmpty()) {
            return null
        }

        // The list is capped, so 25 collected promotions show only the first 20.
        return StoBoothPromotionItem.FeaturedPromotionsItem(FeaturedPromotionListLayout.Data(
            title = string(R.string.ecsuper_featured_promotion),
            isMoreButtonVisible = sellerPage.calculatePromotionCount() > 0,
            promotions = promotionItems.take(20) // at most 20 items
        ))
    }

    private fun createFourSmallImageModule(): StoBoothPromotionItem? {
        // Each missing link in the booth, template or module chain removes the section; a missing
        // module name defaults before the seller page's check runs.
        val moduleData = sellerPage.booth?.storeTemplate?.module?.fourSmallImageModule ?: return null
        val moduleName = moduleData.moduleName ?: ""
        val gridData = sellerPage.fourSmallImageModuleGrids

        if (!sellerPage.hasFourSmallImageModule(moduleName, gridData)) return null

        return StoBoothPromotionItem.FourSmallImageModuleItem(FourSmallImageModuleLayout.Data(moduleName, gridData))
    }

    private fun createHighlightItems(): StoBoothPromotionItem.HighlightItems? {
        val priorityProductModule = modules?.priorityProductModule
        // Needs at least six priority products, so a module with five yields no section.
        return if (priorityProductModule != null && priorityProductModule.size >= 6) {
            StoBoothPromotionItem.HighlightItems(priorityProductModule)
        } else {
            null
        }
    }

    private fun createProductLeaderboard(): List<StoBoothPromotionItem> {
        // Products of the selling-charts sale module, or an empty list when the module or its
        // products are absent.
        val sellingCharts = modules?.findProductSaleModule(StoStoreSellerPage.StoreTemplate.Module.ProductSaleModule.Id.SELLING_CHARTS)?.products.orEmpty()

        if (!sellerPage.hasProductLeaderboard(sellingCharts)) return emptyList()

        // A header followed by at most ten items. With 12 products, the header is followed by
        // positions 0 to 9: item 0 in grid mode and items 1 to 9 in list mode.
        return buildList {
            add(StoBoothPromotionItem.ProductLeaderboardHeader(string(R.string.sto_product_leaderboard_top10)))
            sellingCharts.take(10).forEachIndexed { index, it ->
                // First item in grid mode, the rest in list mode
                add(StoBoothPromotionItem.ProductLeaderboardItem(
                    product = it,
                    displayMode = if (index == 0) MNCDisplayMode.Grid else MNCDisplayMode.List,
                    position = index
                ))
            }
        }
    }

    private fun createRecommendItems(): List<StoBoothPromotionItem> {
        val recommendProducts = sellerPage.recommendProducts
        if (!sellerPage.hasRecommendItems(recommendProducts)) return emptyList()

        // The booth style colour is used when present; otherwise the resource colour is used. The
        // time-limited sale section uses the same fallback.
        val color = sellerPage.booth?.styleColorInt ?: color(R.color.sto_smurfette)

        return listOf(
            StoBoothPromotionItem.ThemeStyledHeader.Recommendation(color),
            StoBoothPromotionItem.ThemeStyledProducts.Recommendation(
                recommendProducts,
                color,
            ),
        )
    }

    private fun createStoreTemplates(): List<StoBoothPromotionItem> {
        val items = mutableListOf<StoBoothPromotionItem>()
        // Unsupported layouts are filtered out first, so the indices and group positions below
        // count only the modules that are kept.
        val templateModules = storeTemplate?.module?.topHomeModule.orEmpty()
            .filter { getItemType(it) != null }
        // The header depends on hasStoreTemplates, but the module items below are added whether or
        // not the header was.
        if (sellerPage.hasStoreTemplates(templateModules)) {
            items.add(StoBoothPromotionItem.StoreTemplateHeader)
        }
        templateModules.forEachIndexed { index, module ->
            getItemType(module)?.let { type ->
                items += StoBoothPromotionItem.StoreTemplateModuleItemV2(
                    module = module,
                    groupPosition = when {
                        // Index 0 is tested first, so a lone module is Top, not Bottom. Three
                        // modules come out as Top, Middle, Bottom.
                        index == 0 -> StoBoothPromotionItem.GroupPosition.Top
                        index == templateModules.size - 1 -> StoBoothPromotionItem.GroupPosition.Bottom
                        else -> StoBoothPromotionItem.GroupPosition.Middle
                    },
                    itemType = type,
                )
            }
        }
        return items
    }

    private fun createTimeLimitedSaleItems(): List<StoBoothPromotionItem> {
        val timeLimitedSaleProduct = sellerPage.timeLimitedSaleProducts
        if (!sellerPage.hasTimeLimitedSaleProducts(timeLimitedSaleProduct)) return emptyList()

        val color = sellerPage.booth?.styleColorInt ?: color(R.color.sto_smurfette)
        return listOf(
            StoBoothPromotionItem.ThemeStyledHeader.TimeLimitedSales(color),
            StoBoothPromotionItem.ThemeStyledProducts.TimeLimitedSales(
                timeLimitedSaleProduct,
                color,
            ),
        )
    }

    private fun createTrendingTopicItems(): List<StoBoothPromotionItem.TrendingTopicsItem> {
        val topicItems = sellerPage.trendingTopicItems

        return if (!sellerPage.hasTrendingTopicItems(topicItems)) {
            emptyList()
        } else {
            listOf(StoBoothPromotionItem.TrendingTopicsItem(topicItems))
        }
    }

    private fun createVideoItems(): StoBoothPromotionItem? {
        // Each missing piece (module, name, grids, first grid) drops the whole video section. Only
        // the first grid is ever used.
        val videoModule = modules?.videoModule ?: return null
        val moduleName = videoModule.moduleName ?: return null
        val grids = videoModule.grids ?: return null
        val gridData = grids.firstOrNull() ?: return null
        // A video id is used only when the provider equals "youtube" in any letter case; otherwise
        // it stays null.
        val ytVideoId = gridData.takeIf {
            "youtube".equals(it.provider, ignoreCase = true)
        }?.ytVideoId
        // Products count only when there are at least three, and only three are passed on.
        val products = gridData.products?.takeIf { it.size >= 3 }
        // The section needs a video id or enough products. For example, a grid from another
        // provider with four products yields an item with no video id and the first three
        // products.
        if (ytVideoId.isNullOrEmpty() && products == null) return null
        return StoBoothPromotionItem.VideoModuleItem(
            title = moduleName,
            youtubeVideoId = ytVideoId,
            products = products?.take(3)
        )
    }

    private fun getItemType(homeModule: StoStoreSellerPage.StoreTemplate.Module.TopHomeModule): StoBoothPromotionItem.Type? {
        // Lowercasing with a fixed English locale makes "A" and "a" map the same on any device
        // locale. Layouts other than a to h, or a null layout, give null, and createStoreTemplates
        // drops those modules.
        return when (homeModule.layout?.lowercase(Locale.ENGLISH)) {
            "a" -> StoBoothPromotionItem.Type.StoreTemplateTypeA
            "b" -> StoBoothPromotionItem.Type.StoreTemplateTypeB
            "c" -> StoBoothPromotionItem.Type.StoreTemplateTypeC
            "d" -> StoBoothPromotionItem.Type.StoreTemplateTypeD
            "e" -> StoBoothPromotionItem.Type.StoreTemplateTypeE
            "f" -> StoBoothPromotionItem.Type.StoreTemplateTypeF
            "g" -> StoBoothPromotionItem.Type.StoreTemplateTypeG
            "h" -> StoBoothPromotionItem.Type.StoreTemplateTypeH
            else -> null
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, StoBoothPromotionItem> {
        return try {
            // A null key marks the initial load; only that load builds content.
            val isFirstPaging = params.key == null
            val offset = params.key ?: 0

            val result = buildList {
                if (isFirstPaging) {
                    // The announcement and the next-tab button are always added on the first load,
                    // so the first page is never empty.
                    add(StoBoothPromotionItem.Announcement(sellerPage.booth))
                    createCarouselItem()?.let(::add)
                    createFeaturedPromotionList()?.let(::add)
                    addAll(createStoreTemplates())
                    createFourSmallImageModule()?.let(::add)
                    createCustomHtmlItem()?.let(::add)
                    addAll(createTimeLimitedSaleItems())
                    addAll(createRecommendItems())
                    addAll(createTrendingTopicItems())
                    createVideoItems()?.let(::add)
                    addAll(createProductLeaderboard())
                    createHighlightItems()?.let(::add)
                    add(StoBoothPromotionItem.NextTabButtonItem(
                        NextTabButtonViewHolder.Config(
                            color(R.color.sto_smurfette),
                            sellerPage.booth?.styleColorInt,
                            string(R.string.ecsuper_next_tab_button_product)
                        )
                    ))
                }
            }

            // With a pageSize of 20, the first load uses offset 0 and returns nextKey 20. The load
            // with key 20 builds an empty list, so nextKey becomes null and paging stops. prevKey
            // is always null because nothing comes before the first page.
            LoadResult.Page(
                data = result,
                prevKey = null,
                nextKey = if (result.isEmpty()) {
                    null
                } else {
                    offset + pageSize
                }
            )
        } catch (e: Throwable) {
            // The stack trace is printed, and the error is handed to the paging library as an
            // error result instead of being thrown.
            e.printStackTrace()
            LoadResult.Error(e)
        }
    }

    /**
     * A null refresh key means every refresh restarts from the initial load and rebuilds the whole
     * page.
     */
    override fun getRefreshKey(state: PagingState<Int, StoBoothPromotionItem>): Int? = null
}
