/*
 * Converts a parsed MNCPrismResult into a PrismBrowsingHistory through the toPrismBrowseHistory
 * extension, taking the same result type that PrismBrowsingHistoryParser produces.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.PrismBrowsingHistory
import com.yahoo.mobile.client.android.ecauction.util.extension.toPrismBrowseHistory
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult

import io.reactivex.functions.Function

object PrismBrowsingHistoryMapper: Function<MNCPrismResult, PrismBrowsingHistory> {
    override fun apply(it: MNCPrismResult): PrismBrowsingHistory {
        return it.toPrismBrowseHistory()
    }
}
