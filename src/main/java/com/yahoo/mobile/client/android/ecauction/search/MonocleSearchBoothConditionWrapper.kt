package com.yahoo.mobile.client.android.ecauction.search

import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * A search view action that opens the booth search result page (AucSearchViewControllerImpl's
 * custom page) for [searchConditionData], instead of the plain search result page.
 */
data class MonocleSearchBoothConditionWrapper(val searchConditionData: MNCSearchConditionData)
