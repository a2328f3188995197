/*
 * Builds the sections of a discovery stream category tab from one repository load. The tab data
 * becomes a list of sections in a fixed order. Each section is added only when its UI model exists
 * and has content, and each section is then emitted as its own list. A tab with nothing usable
 * completes with no items, and a load error reaches the subscriber unchanged because nothing here
 * catches it.
 */
package com.yahoo.mobile.client.android.ecshopping.task

import android.content.Context
import com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.repository.DiscoveryStreamRepository
import com.yahoo.mobile.client.android.ecshopping.uimodels.AnnouncementUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.BannerChannelEntryUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.BrandsPromoUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.CoBrandedCardBrandsUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.DSChannelEntryBigPromotionUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.DiffAbleUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.DsPolicyAnnouncementUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.FrontPagePromoUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.ShopDailyUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.TopicChannelUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.VipPromotionUiModel
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class DsCategoryTabTask(
    private val context: Context,
    private val discoveryStreamRepository: DiscoveryStreamRepository,
    private val tabId: String?
) : Task<@JvmSuppressWildcards List<DiffAbleUiModel>> {

    /**
     * tabId is passed to the repository as given, null included, and the load runs on the io
     * scheduler.
     */
    override fun getResult(): Observable<List<DiffAbleUiModel>> =
        discoveryStreamRepository
            .getDsCategoryTab(tabId)
            .subscribeOn(Schedulers.io())
            .map { dsCategoryTab ->
                val resultGroups = mutableListOf<List<DiffAbleUiModel>>()

                // The banner section draws on both totalLook and twentyFu. It is kept if either
                // its banner items or its channel entries are non-empty.
                val bannerChannelEntryUiModel =
                    BannerChannelEntryUiModel.fromDataModel(dsCategoryTab.totalLook, dsCategoryTab.twentyFu)
                if (bannerChannelEntryUiModel.bannerPromotionItemUiModels.isNotEmpty() ||
                    bannerChannelEntryUiModel.channelEntryItemUiModels.isNotEmpty()
                ) {
                    resultGroups.add(listOf(bannerChannelEntryUiModel))
                }

                // twentyFu is read a second time here for the big promotion section. When the
                // factory returns null, the section is left out, and the same holds for the
                // sections that follow.
                DSChannelEntryBigPromotionUiModel.fromDataModel(dsCategoryTab.twentyFu)?.let {
                    resultGroups.add(listOf(it))
                }

                AnnouncementUiModel.fromDataModel(dsCategoryTab.breakingInfo)?.let {
                    resultGroups.add(listOf(it))
                }

                ShopDailyUiModel.fromDataModel(dsCategoryTab.shopDaily)?.let {
                    resultGroups.add(listOf(it))
                }

                (dsCategoryTab.topicChannel ?: emptyList()).map {
                    // Each topic channel becomes its own model, and all of them share one section.
                    // A null or empty topicChannel list adds no section.
                    TopicChannelUiModel.fromDataModel(context, it)
                }.let {
                    if (it.isNotEmpty()) resultGroups.add(it)
                }

                // This section is kept only when the model exists and its brands list is neither
                // null nor empty.
                CoBrandedCardBrandsUiModel.fromDataModel(dsCategoryTab.coBrandedCardBrands)?.let {
                    if (!it.brands.isNullOrEmpty()) resultGroups.add(listOf(it))
                }

                DsPolicyAnnouncementUiModel.fromDataModel(dsCategoryTab.policyAnnouncement)?.let {
                    resultGroups.add(listOf(it))
                }

                FrontPagePromoUiModel.fromDataModel(dsCategoryTab.frontPagePromo)?.let {
                    resultGroups.add(listOf(it))
                }

                BrandsPromoUiModel.fromDataModel(dsCategoryTab.dsBrands)?.let {
                    resultGroups.add(listOf(it))
                }

                // The VIP banner section also requires isAvailable to be true.
                VipPromotionUiModel.fromDataMode(dsCategoryTab.vipBanner)?.let {
                    if (it.isAvailable) {
                        resultGroups.add(listOf(it))
                    }
                }

                // Example: a tab that yields only a banner and two topic channels gives [[banner],
                // [topic1, topic2]], which flatMapIterable below emits as two separate items.
                resultGroups
            }
            .flatMapIterable { it }
}
