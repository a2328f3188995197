/*
 * Loads a search result and, when a category is selected and the restricted mask is on, looks that
 * category up and copies its adult flag onto the matching entries of the result. The loaders and
 * the category lookup come in as parameters, and ViewUtils decides whether the featured loader or
 * the plain loader is used.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.gql.GqlCategory
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.util.ViewUtils
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun filterAdultCategories(
    property: MNCAppProperty,
    conditionData: MNCSearchConditionData,
    loadSearchResultWithFeatured: suspend (MNCAppProperty, MNCSearchConditionData) -> MNCSearchResult?,
    loadSearchResult: suspend (MNCAppProperty, MNCSearchConditionData) -> MNCSearchResult?,
    getCategory: suspend (String) -> GqlCategory?
): MNCSearchResult? = coroutineScope {
    // Fetch search result
    val searchResult = async {
        if (ViewUtils.shouldShowFeaturedProducts(property, conditionData, null)) {
            loadSearchResultWithFeatured(property, conditionData)
        } else {
            loadSearchResult(property, conditionData)
        }
    }.await()

    // Fetch adult category if needed
    val categoryId = conditionData.category?.id ?: ""
    // A null category gives an empty id. With no id, or with the mask off, the result is returned
    // as loaded and no category lookup is made.
    if (categoryId.isEmpty() || !conditionData.uiSpec.isRestrictedMaskEnabled) {
        return@coroutineScope searchResult
    }
    // Each async is awaited at once, so the lookup starts only after the search ends. It still
    // runs when the search returned null. A missing category or a null isAdult counts as false.
    val isAdult = async {
        getCategory.invoke(categoryId)?.isAdult == true
    }.await()

    // Update search result with adult category info
    searchResult?.categories?.firstOrNull() {
        it.id == categoryId
    }?.isAdult = isAdult
    searchResult?.categoryInfo?.firstOrNull {
        it.id == categoryId
    }?.isAdult = isAdult

    searchResult
}
