package com.yahoo.mobile.client.android.monocle.assist

import com.yahoo.mobile.client.android.monocle.model.MNCAssistRequest
import com.yahoo.mobile.client.android.monocle.model.MNCAssistResult

/**
 * Builds the one suggestion list that is shown from the results of each assist data source.
 */
interface IMNCAssistResultAggregator {
    fun buildResult(request: MNCAssistRequest, results: Map<MNCAssistDataSource, MNCAssistResult>): MNCAssistResult
}
