/*
 * Reads the promotion filter data from SearchAssistant and, when it exists, installs a promo
 * button delegate on the search fragment. The delegate captures the condition, label and time
 * window once, when it is installed. It inflates a button labelled with the promotion text. A
 * click updates the condition data's filter set with a Refine custom filter built from the
 * condition and then confirms the filters. applyState marks the button activated while that
 * condition is in the set, and shouldDisplay limits the button to the promotion window.
 */
package com.yahoo.mobile.client.android.ecauction.util.extension

import android.widget.Button
import android.view.ViewStub
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.search.SearchAssistant
import com.yahoo.mobile.client.android.monocle.fragment.MNCSearchFragment
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCPromoButtonDelegate
import org.threeten.bp.Instant

fun MNCSearchFragment.applyCmsSearchFilter() {
    // With no promotion data the function returns without setting any delegate.
    var filter = SearchAssistant.getFilterBarPromotionData() ?: return

    setPromoButtonDelegate(object : IMNCPromoButtonDelegate {
        val condition: String = filter.conditions
        val filterName: String = filter.text
        // Start and end are read as seconds since the epoch, not milliseconds.
        val start: Instant = Instant.ofEpochSecond(filter.startDateTime)
        val end: Instant = Instant.ofEpochSecond(filter.endDateTime)
        val mncUiFilter: MNCUiFilter = MNCUiFilter.Builder()
            .customField(
                filterName,
                condition,
                MNCUiFilter.CustomField.Refine
            )
            .build()

        override fun inflate(viewStub: ViewStub): Button {
            viewStub.layoutResource = R.layout.auc_search_filter_btn
            return (viewStub.inflate() as Button).apply {
                text = filterName
            }
        }

        override fun onClick(button: Button, conditionData: MNCSearchConditionData) {
            conditionData.filterSet.apply {
                // The flag is true when the set has no custom filter for this condition and false
                // when it has one, so successive clicks alternate it.
                updateFilter(mncUiFilter, !hasCustom(condition))
                onFiltersConfirmed(MNCFilterType.Filter, this)
            }
        }

        override fun applyState(button: Button, conditionData: MNCSearchConditionData) {
            button.isActivated = conditionData.filterSet.hasCustom(condition)
        }

        override fun shouldDisplay(
            conditionData: MNCSearchConditionData,
            searchResult: MNCSearchResult?
        ): Boolean {
            val curTime = Instant.now()
            // Both bounds are exclusive: the button shows only strictly after start and strictly
            // before end.
            return start.isBefore(curTime) && curTime.isBefore(end)
        }
    })
}
