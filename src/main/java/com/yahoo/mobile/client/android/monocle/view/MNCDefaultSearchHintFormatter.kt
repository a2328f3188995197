/*
 * Returns the HTML-decoded hintText when the condition data is MNCSearchConditionData, and null
 * for any other condition data type.
 */
package com.yahoo.mobile.client.android.monocle.view

import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.util.StringUtils

/**
 * Default formatter of Search Hint text
 */
object MNCDefaultSearchHintFormatter : MNCSearchView.IMNCSearchViewHintFormatter {

    override fun formatHint(conditionData: MNCConditionData): String? {
        return (conditionData as? MNCSearchConditionData)
                ?.let { StringUtils.decodeHtmlText(it.hintText) }
    }
}
