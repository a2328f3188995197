/*
 * Inserts a smart collection item into a product list, right below the product the user last
 * browsed. setSearchResultData supplies the search conditions and the theme sets matched to the
 * result, and setBrowsedItem records the position and product. Both must be called before
 * insertNativeAds can insert anything. Each matched theme set is taken off the list when used.
 * Each browsed product id triggers at most one insertion for the life of the instance.
 */
package com.yahoo.mobile.client.android.monocle.ads

import com.yahoo.mobile.client.android.monocle.adapter.ProductListAdapter
import com.yahoo.mobile.client.android.monocle.fragment.utils.MNCSmartCollectionDataManager
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollection
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollectionThemeSet
import com.yahoo.mobile.client.android.monocle.model.VideoDd
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * SrpSmartDisplayAllocator is a smart display allocator for SRP Smart Collection Dds.
 *
 * @property browsedPosition the latest browsed position
 * @property browsedProduct the latest browsed product data
 * @property conditionData search condition data
 * @property searchResult search result data
 * @property matchedThemeSets the matched theme sets
 */
class SrpSmartDisplayAllocator {
  private var browsedPosition: Int? = null
  private var browsedProduct: MNCProduct? = null
  private var conditionData: MNCSearchConditionData? = null
  private var searchResult: MNCSearchResult? = null
  private val matchedThemeSets = mutableListOf<MNCSmartCollectionThemeSet>()
  /**
   * setSearchResultData does not clear this, so a product id stays blocked even after new results
   * are loaded.
   */
  private val insertedProductIds = mutableSetOf<String>()

  private fun createSmartCollectionDd(themeSet: MNCSmartCollectionThemeSet): MNCProduct {
    // Every inserted item gets this same fixed id; the theme set is what tells them apart.
    return MNCProduct.Builder()
      .setId("smart_collection_dd")
      .setSmartCollection(MNCSmartCollection(listOf(themeSet)))
      .build()
  }

  private fun pollMatchedThemeOrNull(product: MNCProduct): MNCSmartCollectionThemeSet? {
    // For each product tag in order, this finds the first theme set with that name and keeps only
    // the hits; the first hit is used. For example, tags [A, B] with sets [B, A] give indices [1,
    // 0], so set A is chosen.
    val index = product.productTags
      .flatMap { productTag ->
        matchedThemeSets
          .indexOfFirst { themeSet ->
            productTag == themeSet.name
          }
          .takeIf { it >= 0 }
          ?.let { listOf(it) }
          ?: emptyList()
      }
      .firstOrNull()
    return index?.let {
      // Removing the set means no later product can match it again until setSearchResultData
      // refills the list.
      matchedThemeSets.removeAt(it)
    }
  }

  private fun updateItemDecoration(adapter: ProductListAdapter, insertAt: Int) {
    val itemCount = adapter.itemCount
    // If the new item is the last one, there are no later items to refresh.
    if (insertAt + 1 >= itemCount) return
    // This rebinds every item after the insert. For example, 10 items with insertAt 3 rebind
    // positions 4 to 9 (a count of 6).
    adapter.notifyItemRangeChanged(insertAt + 1, (itemCount - (insertAt + 1)).coerceAtLeast(0))
  }

  fun insertNativeAds(adapter: ProductListAdapter) {
    val conditionData = conditionData ?: return
    val position = browsedPosition ?: return
    val product = browsedProduct ?: return
    if (!conditionData.uiSpec.showSmartCollection) return
    if (matchedThemeSets.isEmpty()) return
    if (conditionData.isInCategoryOrCluster()) return
    if (conditionData.isInStoreOrSeller()) return
    if (insertedProductIds.contains(product.id)) return
    // If any VideoDd is already in the adapter, no smart collection item is added.
    if (adapter.any { it is VideoDd }) return
    // The theme set is consumed only after every guard above has passed, so a blocked call uses up
    // nothing.
    val themeSet = pollMatchedThemeOrNull(product) ?: return
    val smartCollectionDd = createSmartCollectionDd(themeSet)
    // The new item goes directly below the browsed product, shifting later items down by one.
    adapter.add(position + 1, smartCollectionDd)
    adapter.notifyItemInserted(position + 1)
    // Later items are refreshed only in Grid mode.
    if (adapter.displayMode == MNCDisplayMode.Grid) {
      updateItemDecoration(adapter, position + 1)
    }
    insertedProductIds.add(product.id)
  }

  fun resetBrowsedItem() {
    // Clearing either value makes insertNativeAds return early until setBrowsedItem is called
    // again.
    browsedPosition = null
    browsedProduct = null
  }

  fun setBrowsedItem(position: Int, product: MNCProduct) {
    this.browsedPosition = position
    this.browsedProduct = product
  }

  fun setSearchResultData(conditionData: MNCSearchConditionData, result: MNCSearchResult) {
    this.conditionData = conditionData
    this.searchResult = result
    matchedThemeSets.clear()
    // The new result's matches replace any leftover theme sets; a null from the manager leaves the
    // list empty, which blocks insertion.
    matchedThemeSets.addAll(MNCSmartCollectionDataManager.getMatchedThemeSets(result) ?: emptyList())
  }
}
