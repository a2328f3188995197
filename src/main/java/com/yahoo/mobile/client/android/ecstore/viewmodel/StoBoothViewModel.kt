/*
 * Loads one store's booth page when the view model is created, works out which tabs it shows, and
 * exposes both the page and its load progress as LiveData. The init coroutine calls loadPage,
 * which fetches the seller page and asks the three tab builders which tabs apply. Each tab carries
 * a factory that makes its fragment later, on demand. tabs, getTab and defaultTab read the latest
 * loaded page, and fall back to null or the main page until a load has succeeded.
 */
package com.yahoo.mobile.client.android.ecstore.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPageV2
import com.yahoo.mobile.client.android.ecstore.models.StoBoothTab
import com.yahoo.mobile.client.android.ecstore.models.StoBoothTab.Type
import com.yahoo.mobile.client.android.ecstore.models.StoStoreSellerPage
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECSearchSdkStoreProductListFragment
import com.yahoo.mobile.client.android.ecstore.ui.fragments.StoBoothMainPageFragment
import com.yahoo.mobile.client.android.ecstore.ui.fragments.StoBoothPromotionListFragment
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperFragment
import com.yahoo.mobile.client.android.libs.ecmix.ui.viewpager.ECSuperFragmentStateAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.uimodel.MNCCustomDefaultFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import kotlinx.coroutines.launch

class StoBoothViewModel(val storeId: String) : ViewModel() {
    private val _boothPage = MutableLiveData<StoBoothPageV2>()
    val boothPage: LiveData<StoBoothPageV2> = _boothPage

    private val _loadState = MutableLiveData<LoadState>()
    val loadState: LiveData<LoadState> = _loadState

    init {
        viewModelScope.launch {
            // Loading is set first. Any exception from loadPage, including its checkNotNull
            // failures, ends in Error; a completed load ends in NotLoading(true), after boothPage
            // has already been set.
            runCatching {
                _loadState.value = LoadState.Loading
                _boothPage.value = loadPage()
            }.also {
                if (it.isSuccess) {
                    _loadState.value = LoadState.NotLoading(true)
                }
            }.onFailure {
                _loadState.value = LoadState.Error(it)
            }
        }
    }

    /**
     * Returns null when the booth is absent, or when it has no promotions, no top home module
     * entries and no selling-charts products. Any one of the three is enough to show the tab.
     */
    private fun createMainPageTab(sellerPage: StoStoreSellerPage): StoBoothTab? {
        val booth = sellerPage.booth
        booth ?: return null

        val promotionCount = sellerPage.calculatePromotionCount()
        val hasTopHomeModule = booth.storeTemplate?.module?.topHomeModule
            ?.takeUnless { it.isEmpty() }
            ?.isNotEmpty() == true
        val hasProducts = booth.storeTemplate?.module
            ?.findProductSaleModule(StoStoreSellerPage.StoreTemplate.Module.ProductSaleModule.Id.SELLING_CHARTS)
            ?.products
            ?.isNotEmpty() == true

        if (promotionCount == 0 && !hasTopHomeModule && !hasProducts) return null

        return StoBoothTab(
            type = Type.MainPage,
            title = string(R.string.sto_tab_title_store_promotion),
            fragmentFactory = MainPageTabFactory()
        )
    }

    /**
     * loadPage always adds this tab, so it is present in every loaded page. showNextButton is true
     * only when a promotion tab follows it.
     */
    private fun createProductTab(booth: StoStoreSellerPage.Booth, showNextButton: Boolean) = StoBoothTab(
        type = Type.Product,
        title = string(R.string.sto_tab_title_booth_product_list),
        fragmentFactory = object : ECSuperFragmentStateAdapter.FragmentFactory {
            override fun create(): ECSuperFragment {
                // Each create call builds fresh search conditions scoped to this store's id and
                // display name, with the back-to-top button hidden.
                val searchConditionData = MNCSearchConditionData()
                    .apply {
                        seller = MNCSeller.Builder()
                            .setId(storeId)
                            .setName(booth.displayStoreName)
                            .build()
                        uiSpec.showBackToTopButton = false
                    }
                // With no display info, or an unrecognised sort string, the value is -1 and no
                // default filter is set. For example, "priceAscending" maps to the price-ascending
                // sort id, which passes the > 0 check and is applied.
                val sort =
                    booth.storeDisplayInfo?.let { getSortValue(it.homeBrowseSort) } ?: -1
                if (sort > 0) {
                    searchConditionData.customDefaultFilterSet = MNCCustomDefaultFilterSet.Builder()
                        .setSort(sort)
                        .build()
                }

                return ECSearchSdkStoreProductListFragment.newInstance(
                    searchConditionData,
                    booth.styleColorInt,
                    showNextButton
                )
            }
        }
    )

    private fun createPromotionTab(sellerPage: StoStoreSellerPage): StoBoothTab? {
        if (sellerPage.calculatePromotionCount() != 0) {
            return StoBoothTab(
                type = Type.PromotionList,
                title = string(R.string.sto_tab_title_booth_promotion_list),
                fragmentFactory = PromotionTabFactory()
            )
        }
        return null
    }

    /**
     * Maps the booth's home browse sort string to a sort filter id. Null and unknown strings give
     * -1, which the caller treats as no sort.
     */
    private fun getSortValue(homeBrowseSort: String?): Int {
        return when (homeBrowseSort) {
            "publishTimeDescending" -> R.id.ymnc_filter_sort_publish_desc
            "priceDescending" -> R.id.ymnc_filter_sort_price_desc
            "priceAscending" -> R.id.ymnc_filter_sort_price_asc
            "saleRank" -> R.id.ymnc_filter_sort_popularity_sc
            else -> -1
        }
    }

    private suspend fun loadPage(): StoBoothPageV2 {
        // A null response, null data or null booth throws IllegalStateException with the given
        // message, which the init block's runCatching turns into LoadState.Error.
        val response = checkNotNull(
            ECStoreClient.getStoreSellerPage(
                storeId = storeId, spaceId = YI13NTracker.SCREENNAME_STORE_PROMOTIONS_LIST.spaceId
            )
        ) { "Can't load booth page by id: $storeId" }
        val model = checkNotNull(response.data) { "data is null" }

        val booth = checkNotNull(model.booth) { "booth is null" }

        // The promotion tab is built first so that its presence can set the product tab's next
        // button. listOfNotNull drops absent tabs and keeps the order main page, product,
        // promotion, so the list holds one to three tabs.
        val promotionTab = createPromotionTab(model)
        val tabs = listOfNotNull(
            createMainPageTab(model),
            createProductTab(booth, promotionTab != null),
            promotionTab
        )

        return StoBoothPageV2(model, tabs)
    }

    /**
     * Null until a load has succeeded, since boothPage is set only by the init coroutine.
     */
    val tabs: List<StoBoothTab>? get() = _boothPage.value?.tabs

    /**
     * Returns null both before the page loads and for an index outside the tab list.
     */
    fun getTab(index: Int): StoBoothTab? = tabs?.getOrNull(index)

    // default tab to display; the product tab when the main page has no content
    val defaultTab: Type get() {
        // The main page is assumed before any page has loaded.
        val page = _boothPage.value?.data ?: return Type.MainPage
        val booth = page.booth
        val modules = booth?.storeTemplate?.module
        val hasFeaturedPromotionList = page.hasFeaturedPromotionList()
        val hasCarouselItems = page.hasCarouselItem()
        val hasStoreTemplates = page.hasStoreTemplates()
        val hasProductLeaderboard = page.hasProductLeaderboard()
        val hasHighlightItems = page.hasHighlightItems()
        val hasFourSmallImageModule = page.hasFourSmallImageModule()
        val hasModuleCustomHtmlItems = page.hasCustomHtmlItem()
        val hasModuleRecommendations = page.hasRecommendItems()
        val hasModuleFlashSaleProducts = page.hasTimeLimitedSaleProducts()
        val hasModuleTrendingTopicItems = page.hasTrendingTopicItems()
        // The video module counts only when its name is not blank and it has at least one grid.
        val hasModuleVideoItems = modules?.videoModule?.moduleName?.isNotBlank() == true &&
                modules?.videoModule?.grids?.isNotEmpty() == true

        // Any one of the eleven checks picks the main page; the product tab becomes the default
        // only when all of them are false.
        return when {
            hasFeaturedPromotionList ||
                    hasCarouselItems ||
                    hasStoreTemplates ||
                    hasProductLeaderboard ||
                    hasHighlightItems ||
                    hasFourSmallImageModule ||
                    hasModuleCustomHtmlItems ||
                    hasModuleRecommendations ||
                    hasModuleFlashSaleProducts ||
                    hasModuleTrendingTopicItems ||
                    hasModuleVideoItems -> Type.MainPage
            else -> Type.Product
        }
    }

    class Factory(private val arguments: Bundle) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(StoBoothViewModel::class.java)) {
                // A missing storeId key gives an empty string, which is passed on unchecked into
                // the page request.
                val storeId = arguments.getString("storeId", "")

                return StoBoothViewModel(storeId = storeId) as T
            } else {
                // Any other requested class fails here, rather than returning a wrong type through
                // the unchecked cast.
                throw IllegalStateException(
                    "Can't cast ${modelClass.canonicalName} to StoBoothPageV2ViewModel"
                )
            }
        }
    }
}

/**
 * The booth's main page tab; the page reads the booth from its parent fragment's view model.
 */
private class MainPageTabFactory : ECSuperFragmentStateAdapter.FragmentFactory {
    /**
     * Takes no arguments, and each call returns a new fragment.
     */
    override fun create(): ECSuperFragment = StoBoothMainPageFragment()
}

/**
 * The booth's promotion list tab; like the main page, it reads the parent's view model.
 */
private class PromotionTabFactory : ECSuperFragmentStateAdapter.FragmentFactory {
    override fun create(): ECSuperFragment = StoBoothPromotionListFragment()
}
