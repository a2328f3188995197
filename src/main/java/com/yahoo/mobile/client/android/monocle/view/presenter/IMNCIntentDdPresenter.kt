package com.yahoo.mobile.client.android.monocle.view.presenter

import android.view.ViewGroup
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCIntentDdViewHolder
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.uimodel.MNCIntentNativeAds
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * Creates and fills the view of an intent native ad in the search result list.
 */
interface IMNCIntentDdPresenter {
    fun createHolder(parent: ViewGroup, conditionData: MNCSearchConditionData, displayMode: MNCDisplayMode): MNCIntentDdViewHolder

    fun bindTo(holder: MNCIntentDdViewHolder, data: MNCIntentNativeAds, conditionData: MNCSearchConditionData, displayMode: MNCDisplayMode)
}
