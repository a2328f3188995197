/*
 * Fetches flash news and wraps a non-empty news list in one flash news UI module. An empty list is
 * dropped by the filter and emits nothing, while an error emits an empty list.
 */
package com.yahoo.mobile.client.android.ecauction.tasks

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.internal.FlashNewsUIModule
import io.reactivex.Observable

class FlashNewsTask : Task<List<FlashNewsUIModule>> {
    override fun execute(): Observable<List<FlashNewsUIModule>> =
        ApiClient.getFlashNews()
            .filter { it.newsList.isNotEmpty() }
            // 502 is the flash news module type
            .map { listOf(FlashNewsUIModule(502, it.newsList)) }
            .onErrorReturn { emptyList() }
            .toObservable()
}
