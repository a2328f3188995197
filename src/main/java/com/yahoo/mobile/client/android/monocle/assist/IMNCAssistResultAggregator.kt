package com.yahoo.mobile.client.android.monocle.assist

import com.yahoo.mobile.client.android.monocle.model.MNCAssistRequest
import com.yahoo.mobile.client.android.monocle.model.MNCAssistResult

/**
 * Merges the results of an assist request's data sources into the one result shown.
 */
interface IMNCAssistResultAggregator {
    fun buildResult(request: MNCAssistRequest, results: Map<MNCAssistDataSource, MNCAssistResult>): MNCAssistResult
}
