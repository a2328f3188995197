/*
 * Decides whether product items show a compare button and whether search results show a
 * featured-products section. shouldShowCompareButton first checks the compare-banner flag in the
 * theme's list or grid item style, then the search conditions and the product.
 * shouldShowFeaturedProducts only combines flags of the app property, the search conditions and
 * the result.
 */
package com.yahoo.mobile.client.android.monocle.util

import android.content.Context
import androidx.core.content.res.getBooleanOrThrow
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.isFilterChangedExceptSortType

internal object ViewUtils {

    /**
     * displayType 不為 null 時,
     * 偵測 displayType + xml 中的 ymncCompareBanner 物件
     */
    fun shouldShowCompareButton(
        context: Context,
        displayType: MNCDisplayMode?,
        conditionData: MNCSearchConditionData?,
        product: MNCProduct?
    ): Boolean {
        // With a null displayType the theme check is skipped entirely.
        if (displayType != null) {
            val styledAttrs = context.getStyledAttrs()
            val itemStyleRes =
                if (displayType == MNCDisplayMode.List) styledAttrs.getResourceId(R.attr.ymncListItemStyle)
                else styledAttrs.getResourceId(R.attr.ymncGridItemStyle)
            // getBooleanOrThrow throws when the item style does not set ymncCompareBanner; the
            // attributes are recycled before any return.
            val itemStyledAttrs = styledAttrs.getAttributes(itemStyleRes, R.styleable.MonocleItem)
            val showCompareBanner =
                itemStyledAttrs.getBooleanOrThrow(R.styleable.MonocleItem_ymncCompareBanner)
            itemStyledAttrs.recycle()

            if (!showCompareBanner) {
                return false
            }
        }

        // Without conditionData only the combo-pack rule applies. With it, store or seller
        // searches and specs that hide the compare action also return false. A null product never
        // blocks the button.
        return conditionData?.let {
            when {
                it.isInStoreOrSeller() || !it.uiSpec.isShowCompareAction -> false
                else -> product == null || !product.isComboPack
            }
        } ?: (product == null || !product.isComboPack)
    }

    /**
     * true
     *     when   sas
     *         && no keyword
     *         && seller exists and is shopping
     *         && no filter changed except sort type
     *         && searchResult is null or has featured products
     *
     * false otherwise
     */
    fun shouldShowFeaturedProducts(
        property: MNCAppProperty,
        conditionData: MNCSearchConditionData?,
        searchResult: MNCSearchResult?
    ): Boolean {
        return (property == MNCAppProperty.Sas
                && conditionData != null
                && !conditionData.hasKeyword
                && conditionData.hasSeller
                && conditionData.seller?.isShopping ?: false
                && !conditionData.isFilterChangedExceptSortType()
                && (searchResult == null || searchResult.featuredProductResult != null))
    }
}
