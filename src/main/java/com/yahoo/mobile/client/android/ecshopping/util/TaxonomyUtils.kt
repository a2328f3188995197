/*
 * Builds cluster rows for the UI from a taxonomy category, and sorts a category id into level one,
 * level two or other. convertToUIModels runs on the IO dispatcher. It emits the child items first,
 * then a brands title and brand rows, but the title and rows only appear when at least one
 * featured brand resolves. detectTaxonomyLevel reads the cached list of level-one and level-two
 * categories, or fetches that list with a blocking call. It checks level one before level two,
 * using the cached id maps when they are present and scanning the list when a map is null or
 * empty. Its result is returned by mutating fields on shared enum constants.
 */
@file:JvmName("TaxonomyUtils")

package com.yahoo.mobile.client.android.ecshopping.util

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.ecshopping.datamanager.ECDataCacheManager
import com.yahoo.mobile.client.android.ecshopping.models.sas.EgsTaxonomyCategory
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient
import com.yahoo.mobile.client.android.ecshopping.sql.ECBrandStoreDataManager
import com.yahoo.mobile.client.android.ecshopping.uimodels.ClusterBrandUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.ClusterItemUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.ClusterTitleUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel
import com.yahoo.mobile.client.android.ecshopping.core.R
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Converts an [EgsTaxonomyCategory] to a list of [UIModel]s.
 *
 * @return list of [UIModel]s
 */
suspend fun EgsTaxonomyCategory.convertToUIModels(): List<UIModel> =
    withContext(Dispatchers.IO) {
        // Rows are added in a fixed order: children first, then the brands title, then the brands.
        val uiModels = mutableListOf<UIModel>()

        // add all children
        uiModels.addAll(
            children?.filter { !it.name.isNullOrEmpty() && !it.customData?.image.isNullOrEmpty() }
                ?.map {
                    // Only children with a non-empty name and image reach this point, so the
                    // empty-string defaults are never used here; the link is passed through as it
                    // is and may be null.
                    ClusterItemUiModel(
                        it.name ?: "",
                        it.customData?.image ?: "",
                        it.link).apply { catId = it.categoryId }
                } ?: listOf()
        )

        // add featured brands
        val brands = customData?.featuredBrands
            ?.mapNotNull {
                // Featured brand ids that do not parse as integers are dropped, e.g. ["12", "abc"]
                // becomes [12].
                it.toIntOrNull()
            }
            ?.mapNotNull {
                // Each id is looked up one at a time on the IO thread; ids with no stored brand
                // return null and are dropped.
                ECBrandStoreDataManager.getInstance().queryBrandStore(it)
            }
            ?.filter { !it.link.isNullOrEmpty() }
            ?.map {
                ClusterBrandUiModel(
                    it.title,
                    it.iconUrl,
                    it.link ?: ""
                ).apply {
                    enabled = it.enabled
                    cmsModuleId = it.moduleId
                    cmsDataKey = it.moduleDataKey
                    id = it.categoryId
                    // Every brand row gets level 2; catId holds the brand store's own id as a
                    // string, while id takes its categoryId.
                    level = 2
                    catId = it.id.toString()
                }
            } ?: listOf()

        // The title is added only when at least one brand survived the filters, so an empty brands
        // section never gets a header.
        if (brands.isNotEmpty()) {
            uiModels.add(
                ClusterTitleUiModel(
                    ECShoppingApplication.context.getString(
                        R.string.shp_clusters_item_view_brands_title
                    )
                )
            )
            uiModels.addAll(brands)
        }

        uiModels
    }

/**
 * Detect which level the given taxonomy id is.
 *
 * @param taxonomyCatId  taxonomy category id
 * @return the correct level
 */
fun detectTaxonomyLevel(taxonomyCatId: String): TaxonomyLevel {
    // A non-null cached value is used first; otherwise the calling thread blocks for up to 10000
    // ms. Any exception, including a timeout, yields an empty list, so list-based lookups then end
    // in OTHERS.
    val categoryList = ECDataCacheManager.instance.taxonomyLevelOneAndTwo.value ?: try {
        ECShoppingClient.getInstance().taxonomyCategory
            .timeout(10000, TimeUnit.MILLISECONDS)
            .blockingGet()
    } catch (e: Exception) {
        emptyList<EgsTaxonomyCategory>()
    }

    // 1st preference: use map
    val levelOneIds = ECDataCacheManager.instance.taxonomyIdsLevelOne.value
    // A null map and an empty map both fall back to a linear search of the list.
    if (levelOneIds.isNullOrEmpty()) {
        // fall back to current behavior using the list
        val egsTaxonomyCategory = categoryList.firstOrNull { it.categoryId == taxonomyCatId }
        if (egsTaxonomyCategory != null) {

            // LEVEL_ONE is a single shared enum constant, so apply overwrites the values any
            // earlier caller received; the name prefers shortName over name.
            return TaxonomyLevel.LEVEL_ONE.apply {
                categoryId = egsTaxonomyCategory.categoryId
                categoryName = egsTaxonomyCategory.customData?.shortName ?: egsTaxonomyCategory.name
            }
        }
    } else {
        if (levelOneIds.containsKey(taxonomyCatId)) {
            return TaxonomyLevel.LEVEL_ONE.apply {
                categoryId = levelOneIds[taxonomyCatId]?.categoryId
                categoryName =
                    levelOneIds[taxonomyCatId]?.customData?.shortName
                        ?: levelOneIds[taxonomyCatId]?.name
            }
        }
    }

    // 1st preference: use map
    val levelTwoIds = ECDataCacheManager.instance.taxonomyIdsLevelTwo.value
    if (levelTwoIds.isNullOrEmpty()) {
        // fall back to current behavior using the list
        val allLevelTwoCategories = ArrayList<EgsTaxonomyCategory>()
        // Only the direct children of the top-level categories count as level two; deeper
        // descendants are not searched.
        categoryList.forEach {
            allLevelTwoCategories.addAll(it.children ?: listOf())
        }
        val egsTaxonomyCategory = allLevelTwoCategories.firstOrNull { it.categoryId == taxonomyCatId }
        if (egsTaxonomyCategory != null) {

            // Unlike level one, level two always uses name and ignores shortName.
            return TaxonomyLevel.LEVEL_TWO.apply {
                categoryId = egsTaxonomyCategory.categoryId
                categoryName = egsTaxonomyCategory.name
            }
        }
    } else {
        if (levelTwoIds.containsKey(taxonomyCatId)) {
            return TaxonomyLevel.LEVEL_TWO.apply {
                categoryId = levelTwoIds[taxonomyCatId]?.categoryId
                categoryName =
                    levelTwoIds[taxonomyCatId]?.name
            }
        }
    }

    // not found
    return TaxonomyLevel.OTHERS
}
