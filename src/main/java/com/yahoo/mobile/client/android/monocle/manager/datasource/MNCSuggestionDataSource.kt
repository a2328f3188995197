package com.yahoo.mobile.client.android.monocle.manager.datasource

import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

/**
 * Both the keyword and the result are nullable, so callers must handle a null list as well as an
 * empty one.
 */
abstract class MNCSuggestionDataSource {

    /**
     * Getting the suggestions for Assist.
     *
     * @param keyword the query string
     * @param conditionData the current condition data
     */
    abstract fun getSuggestionData(keyword: String?, conditionData: MNCConditionData): List<MNCSuggestionItemData>?
}
