package com.yahoo.mobile.client.android.monocle.fragment

import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * Use the level of the first category found in the search result in case the category of the
 * search condition does not have one. Returns an updated copy of the search condition.
 */
internal fun MNCSearchConditionData.fillCategoryLevel(searchResult: MNCSearchResult?): MNCSearchConditionData {
  // Changes are made on the clone; the receiver keeps its own category.
  val updated = clone()
  val firstCategory: MNCCategory? = searchResult?.categoryInfo?.firstOrNull()
  val level = if (searchResult == null || firstCategory == null) null else firstCategory.level

  // Fills only a missing level. An existing level is kept, and a null category stays null.
  if (updated.category != null && updated.category?.level == null && level != null) {
    updated.category = updated.category?.copy(level = level)
  }
  return updated
}
