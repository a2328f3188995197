/*
 * Outcome of a matched-count update: the search result, or the error that stopped it.
 */
package com.yahoo.mobile.client.android.monocle.viewmodel

import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult

sealed class UpdateMatchedCountResult {
    class Succeed(val result: MNCSearchResult) : UpdateMatchedCountResult()
    class Failed(val error: Throwable) : UpdateMatchedCountResult()
}
