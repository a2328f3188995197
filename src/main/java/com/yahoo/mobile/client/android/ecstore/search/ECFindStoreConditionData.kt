package com.yahoo.mobile.client.android.ecstore.search

import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * A search view action that opens the store search result page (StoSearchViewControllerImpl's
 * custom page) for [searchConditionData].
 */
data class ECFindStoreConditionData(val searchConditionData: MNCSearchConditionData)
