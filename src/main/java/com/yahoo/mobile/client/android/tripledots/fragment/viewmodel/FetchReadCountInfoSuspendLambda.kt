/*
 * Splits the message ids into batches of ten, queries each batch's read counts concurrently in the
 * given scope, merges the results into one map and hands it to the view model on the main
 * dispatcher.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

/**
 * FetchReadCountInfo suspend lambda
 */
internal class FetchReadCountInfoSuspendLambda(private val model: ChannelViewModel,
                                               private val messageIds: List<String>) {

    suspend fun run(scope: CoroutineScope) {
        val results = mutableListOf<Deferred<Map<String, Pair<Int, Int>>>>()
        // With 25 ids this starts three queries, of 10, 10 and 5 ids.
        messageIds.chunked(10).forEach { chunkMessageIds ->
            scope.async {   // deferred
                model.queryReadCounts(chunkMessageIds)
            }.also { deferred -> results.add(deferred) }
        }
        // awaitAll throws if any query fails, so nothing is merged then; for a duplicate id the
        // later batch's entry wins.
        val readCountInfos = results.awaitAll().fold(mutableMapOf<String, Pair<Int, Int>>()) { acc, result ->
            acc.putAll(result)
            acc
        }
        withContext(TDSDispatchers.main) {
            model.mergeMessageReadCounts(readCountInfos)
        }
    }
}
