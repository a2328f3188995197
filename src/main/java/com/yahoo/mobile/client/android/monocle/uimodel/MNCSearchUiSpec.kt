/*
 * Holds the switches and settings for a search results screen in one mutable, parcelable data
 * class, so it can be passed inside a Bundle or Intent. Most boolean flags default to true. The
 * similar-product and smart-collection defaults are read from top-level getters each time an
 * instance is constructed. Custom filters are kept in a private list that a public property
 * de-duplicates on write and trims on read. The is-prefixed getters mirror the flags under
 * boolean-style names, and two setter methods each update related state together.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.StyleRes

import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.uimodel.featurecue.MNCFeatureCueWrapper

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes and reads only the primary constructor parameters. Restored instances therefore
 * take every value from the parcel rather than from the defaults, and the custom filters survive
 * through the private list.
 */
@Parcelize
data class MNCSearchUiSpec(
    @StyleRes
    var forceThemeId: Int? = null,
    var backToTopGap: Int = -1,
    var showBackToTopButton: Boolean = true,
    var showCategorySelectorBar: Boolean = true,
    var showFilterBar: Boolean = true,
    var showExtraFilters: Boolean = true,
    var showLocationFilter: Boolean = true,
    var showDisplaySwitcher: Boolean = true,
    var shouldLogI13n: Boolean = true,
    var showSimilarProduct: Boolean = defaultShowSimilarProduct,
    var showSmartCollection: Boolean = defaultShowSmartCollection,
    var shuffleMerchantDD: Boolean = true,
    var showEmptyViewMsgBox: Boolean = true,
    var showDynamicAd: Boolean = true,
    var showCompareAction: Boolean = true,
    private val _customFilterOptions: MutableList<MNCUiFilter> = mutableListOf(),
    var featureCueWrapper: MNCFeatureCueWrapper? = null,
    var displayMode: MNCDisplayMode? = null,
    var displayModeSetFromUser: Boolean = false,
    var bottomSpaceResId: Int? = null,
    var emptyViewMessage: String? = null,
    var emptyViewTitle: String? = null,
    var emptyViewTopPadding: Int? = null,
    var showHeader: Boolean = true,
    var showProductCountInProductListHeader: Boolean = true,
    var showProductCountInFilterDialog: Boolean = true,
    var showFloatPagination: Boolean = true,
    var customCategoryStyle: MNCCustomCategoryStyle? = null,
    var intentNativeAds: List<MNCIntentNativeAds>? = null,
    var showFilterBarPromoButton: Boolean = defaultShowFilterBarPromoButton,
    var showRestrictedMask: Boolean = true
) : Parcelable {
    // Exposes at most 20 filters; assigned filters are de-duplicated
    var customFilterOptions: List<MNCUiFilter>
        get() = _customFilterOptions.take(20)
        set(value) {
            // The existing list object is cleared and refilled rather than replaced, because the
            // backing property is a val.
            _customFilterOptions.clear()
            // distinct() compares entries with equals and keeps the first occurrence in its
            // original order, so assigning [A, B, A] stores [A, B]. The stored list is not capped:
            // 25 distinct filters are all kept, and the getter returns the first 20.
            _customFilterOptions.addAll(value.distinct())
        }
    // This reflects only the product-list header flag; the filter dialog count has its own flag
    // and getter.
    val isShowProductCount: Boolean
        get() = showProductCountInProductListHeader

    val isShowHeader: Boolean
        get() = showHeader
    val isShowSimilarProduct: Boolean
        get() = showSimilarProduct
    val isShowFilterBar: Boolean
        get() = showFilterBar
    val isShowExtraFilters: Boolean
        get() = showExtraFilters
    val isShowLocationFilter: Boolean
        get() = showLocationFilter
    val isShowDynamicAd: Boolean
        get() = showDynamicAd
    val isShowEmptyViewMsgBox: Boolean
        get() = showEmptyViewMsgBox
    val isShowCompareAction: Boolean
        get() = showCompareAction
    val isShowFloatPagination: Boolean
        get() = showFloatPagination
    val isShowCategorySelectorBar: Boolean
        get() = showCategorySelectorBar
    val isShowSmartCollection: Boolean
        get() = showSmartCollection
    val isShowDisplaySwitcher: Boolean
        get() = showDisplaySwitcher
    val isShowBackToTopButton: Boolean
        get() = showBackToTopButton
    val isShowProductCountInFilterDialog: Boolean
        get() = showProductCountInFilterDialog
    val isDisplayModeSetFromUser: Boolean
        get() = displayModeSetFromUser
    val isRestrictedMaskEnabled: Boolean
        get() = showRestrictedMask

    // This changes only the header count, leaving showProductCountInFilterDialog as it was.
    fun setShowProductCount(show: Boolean) {
        showProductCountInProductListHeader = show
    }

    // The mode and its from-user flag are set together so that the flag describes this mode.
    // Assigning displayMode directly leaves displayModeSetFromUser holding its previous value.
    fun setDisplayMode(mode: MNCDisplayMode, fromUser: Boolean) {
        this.displayMode = mode
        this.displayModeSetFromUser = fromUser
    }
}

/** Similar products show where the app's search property offers them. */
private val defaultShowSimilarProduct: Boolean
    get() = MonocleEnvironment.appProperty.isShowSimilarProducts

/** Smart collections show while the remote config enables them. */
private val defaultShowSmartCollection: Boolean
    get() = MNCConfigManager.isEnableSmartCollection

/** The promo button is offered; its delegate decides whether it shows for a result. */
private const val defaultShowFilterBarPromoButton: Boolean = true
