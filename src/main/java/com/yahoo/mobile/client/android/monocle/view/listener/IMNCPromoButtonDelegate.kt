package com.yahoo.mobile.client.android.monocle.view.listener

import android.view.ViewStub
import android.widget.Button
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * Inflates the filter bar's promo button, tells when it shows, and handles its clicks and state.
 */
interface IMNCPromoButtonDelegate {
    fun shouldDisplay(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult?): Boolean

    fun inflate(viewStub: ViewStub): Button

    fun onClick(button: Button, conditionData: MNCSearchConditionData)

    fun applyState(button: Button, conditionData: MNCSearchConditionData)
}
