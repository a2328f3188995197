/*
 * Loads a search result together with featured products by running a
 * SearchResultWithFeaturedProducts, built from both loaders and the inputs, inside a
 * supervisorScope. A coroutine that fails there does not cancel its siblings.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import kotlinx.coroutines.supervisorScope

internal suspend fun loadSearchResultWithFeatured(
    property: MNCAppProperty,
    conditionData: MNCSearchConditionData,
    loadSearchResult: LoadSearchResult,
    loadFeaturedProducts: LoadFeaturedProducts
): MNCSearchResult? =
    supervisorScope {
        SearchResultWithFeaturedProducts(
            loadSearchResult,
            loadFeaturedProducts,
            property,
            conditionData
        )(this)
    }
