/*
 * Chooses the sort a filter dialog starts from, overriding DefaultFilterDialogInitializer as a
 * singleton object.
 */
package com.yahoo.mobile.client.android.monocle.filters

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

object StoreDialogInitializer : DefaultFilterDialogInitializer() {
    override fun getDefaultSort(
        searchConditionData: MNCSearchConditionData
    ): MNCUiFilter {
        return with(searchConditionData) {
            // With no keyword the default is the popularity sort. Once a keyword is present, it
            // becomes the relevance sort. Each filter is built with its id and its label resolved
            // from resources.
            if (keyword.isNullOrEmpty()) {
                MNCUiFilter.buildUiFilter(R.id.ymnc_filter_sort_popularity_sc) {
                    setName(string(R.string.ymnc_filter_sort_popularity_sc))
                }
            } else {
                MNCUiFilter.buildUiFilter(R.id.ymnc_filter_sort_relevant) {
                    setName(string(R.string.ymnc_filter_sort_relevant))
                }
            }
        }
    }
}
