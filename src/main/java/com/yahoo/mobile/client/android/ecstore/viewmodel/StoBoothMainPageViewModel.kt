/*
 * Builds the paged feed of promotion items for a store booth's main page from an already loaded
 * seller page, inserting separator items between visual groups. Each PagingData the Pager emits is
 * mapped through SeparatorGenerator.create, then cached in the view model's scope. The nested
 * Factory takes the store id and seller page from a parent StoBoothViewModel, so that parent must
 * already hold booth page data before this view model is requested.
 */
package com.yahoo.mobile.client.android.ecstore.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import androidx.paging.liveData
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem
import com.yahoo.mobile.client.android.ecstore.models.StoStoreSellerPage
import com.yahoo.mobile.client.android.ecstore.pagingsource.StoBoothMainPagePagingSource

class StoBoothMainPageViewModel(
    val storeId: String,
    val sellerPage: StoStoreSellerPage
) : ViewModel() {
    /**
     * SeparatorGenerator has no fields, so this one instance is reused for every emitted
     * PagingData.
     */
    private val separatorGenerator = SeparatorGenerator()

    val pagingData: LiveData<PagingData<StoBoothPromotionItem>> = run {
        // A new paging source instance is created on every factory call
        val dataSource = { StoBoothMainPagePagingSource(
            sellerPage = sellerPage,
            pageSize = 20
        ) }
        // The page size of 20 appears in both PagingConfig and the paging source, so change the
        // two together.
        Transformations.map(
            Pager(
                PagingConfig(pageSize = 20, enablePlaceholders = false),
                pagingSourceFactory = dataSource
            ).liveData
        ) {
            // insertSeparators calls the generator for each adjacent pair, and also with a null
            // before the first item and a null after the last.
            it.insertSeparators(generator = separatorGenerator::create)
        }.cachedIn(viewModelScope)
    }

    /**
     * This is null when the seller page carries no booth.
     */
    val storeName: String?
        get() = sellerPage.booth?.storeName

    class Factory(private val parentViewModel: StoBoothViewModel): ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (!modelClass.isAssignableFrom(StoBoothMainPageViewModel::class.java)) {
                throw IllegalStateException("Can't cast ${modelClass.canonicalName} to StoBoothMainPageViewModel")
            }
            // If the parent's boothPage has no data yet, checkNotNull throws
            // IllegalStateException("sellerPage is null") and no view model is built.
            return StoBoothMainPageViewModel(
                storeId = parentViewModel.storeId,
                sellerPage = checkNotNull(parentViewModel.boothPage.value?.data) { "sellerPage is null" }
            ) as T
        }
    }

    class SeparatorGenerator {
        @Suppress("MagicNumber", "ReturnCount")
        private fun StoBoothPromotionItem.getGroupId(): Int {
            return when (viewType) {
                StoBoothPromotionItem.Type.Announcement -> 0
                StoBoothPromotionItem.Type.Carousel -> 1
                StoBoothPromotionItem.Type.StoreTemplateHeader,
                StoBoothPromotionItem.Type.StoreTemplateTypeA,
                StoBoothPromotionItem.Type.StoreTemplateTypeB,
                StoBoothPromotionItem.Type.StoreTemplateTypeC,
                StoBoothPromotionItem.Type.StoreTemplateTypeD,
                StoBoothPromotionItem.Type.StoreTemplateTypeE,
                StoBoothPromotionItem.Type.StoreTemplateTypeF,
                StoBoothPromotionItem.Type.StoreTemplateTypeG,
                StoBoothPromotionItem.Type.StoreTemplateTypeH -> 2
                StoBoothPromotionItem.Type.ProductLeaderboardHeader,
                StoBoothPromotionItem.Type.ProductLeaderboardGridItem,
                StoBoothPromotionItem.Type.ProductLeaderboardListItem -> 3
                StoBoothPromotionItem.Type.FourSmallImageModule -> 4
                StoBoothPromotionItem.Type.FeaturedPromotions -> 5
                StoBoothPromotionItem.Type.CustomHtml -> 6
                StoBoothPromotionItem.Type.VideoModule -> 7
                else -> -1
            }
        }

        @Suppress("ReturnCount")
        fun create(
            before: StoBoothPromotionItem?,
            after: StoBoothPromotionItem?
        ): StoBoothPromotionItem? {
            // The first matching branch wins. For example, a Carousel (group 1) followed by
            // StoreTemplateTypeA (group 2) gets a separator. StoreTemplateHeader followed by
            // StoreTemplateTypeB shares group 2, so it gets none unless the third branch applies.
            return when {
                before == null && after is StoBoothPromotionItem.Announcement -> {
                    StoBoothPromotionItem.Separator()
                }
                // A NextTabButtonItem on either side blocks this group-change branch, but the
                // third branch can still add a separator.
                before != null && after != null && before.getGroupId() != after.getGroupId() &&
                        before !is StoBoothPromotionItem.NextTabButtonItem &&
                        after !is StoBoothPromotionItem.NextTabButtonItem -> {
                    StoBoothPromotionItem.Separator()
                }
                // This branch also covers the top of the list: a null before followed by a
                // ThemeStyledHeader yields a separator. When after is null at the end of the list,
                // no branch matches.
                before !is StoBoothPromotionItem.ThemeStyledHeader &&
                        after is StoBoothPromotionItem.ThemeStyledHeader -> {
                    StoBoothPromotionItem.Separator()
                }
                else -> null
            }
        }
    }
}
