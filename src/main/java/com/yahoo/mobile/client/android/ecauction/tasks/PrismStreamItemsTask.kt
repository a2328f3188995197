/*
 * Pages through stream items 20 at a time and turns each page into item modules, putting one
 * shared title module ahead of the first non-empty page. The same instance serves as its own next
 * task, so offset, the known total and the failure flag carry over between calls. Each success
 * updates the title module in place with the latest request id and ccode.
 */
package com.yahoo.mobile.client.android.ecauction.tasks

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.UIModule
import com.yahoo.mobile.client.android.ecauction.models.internal.PrismStreamItemUIModule
import com.yahoo.mobile.client.android.ecauction.models.internal.PrismStreamTitleUIModule

import io.reactivex.Observable
import kotlin.math.min

class PrismStreamItemsTask : Task<List<UIModule<*>>> {

    /**
     * Starts one page below zero so that the first execute requests offset 0.
     */
    private var offset = 0 - LIMIT
    var hasNoMoreStreamItems = false
        private set
    /**
     * Upper bound on items; it starts at the cap and shrinks to the real total once a short page
     * arrives.
     */
    private var targetStreamItemsCount = MANUAL_MAX_ITEMS_LIMITATION

    /**
     * A single instance reused across pages, so changes made in later responses reach the module
     * already emitted.
     */
    private val prismStreamTitleUIModule =
        PrismStreamTitleUIModule(800, null).apply {
            streamItemCounts = targetStreamItemsCount
        }
    private val prismStreamTitleUIModules = listOf(prismStreamTitleUIModule)

    var isTaskEverFailed = false
        private set

    override fun execute(): Observable<List<UIModule<*>>> {
        // The offset advances before the request, so a failed page is not asked for again; the
        // next call moves on to the following offset.
        offset += LIMIT

        return ApiClient.getInstance().getPrismStreamItems(offset, LIMIT)
            .doOnSuccess { (requestId, prismResult) ->
                val streamItems = prismResult.products
                if (LIMIT > streamItems.size) {
                    hasNoMoreStreamItems = true
                    // A short page reveals the total, e.g. 7 items at offset 40 gives 47.
                    targetStreamItemsCount = offset + streamItems.size
                    prismStreamTitleUIModule.streamItemCounts = targetStreamItemsCount
                }
                prismStreamTitleUIModule.streamRequestId = requestId
                prismStreamTitleUIModule.streamCcode = prismResult.ccode
            }
            .map { (_, prismResult) ->
                prismResult.products
            }
            .map {
                if (it.isEmpty()) {
                    return@map emptyList<PrismStreamItemUIModule>()
                }

                it.map { streamItem ->
                    PrismStreamItemUIModule(801, streamItem)
                }
            }
            .toObservable()
            .flatMap {
                // The title module goes out only with the first non-empty page, ahead of its items
                // in the one emission that the landing page store takes from a task.
                if (offset == 0 && it.isNotEmpty()) {
                    return@flatMap Observable.just(prismStreamTitleUIModules + it)
                }

                return@flatMap Observable.just(it)
            }
            .doOnError {
                // Once set it stays true for the life of the task, even if later pages succeed.
                isTaskEverFailed = true
            }
            .onErrorReturn {
                emptyList()
            }
    }

    override fun hasNext(): Boolean {
        // Compares the offset of the last requested page with the smaller of the 150 cap and the
        // known total; after the 47-item example the bound is 47.
        return offset < min(MANUAL_MAX_ITEMS_LIMITATION, targetStreamItemsCount)
    }

    override fun nextTasks(): List<Task<List<UIModule<*>>>> {
        // Returns itself, so paging state continues in this same object.
        return listOf(this)
    }

    override fun shouldExecute(): Boolean {
        return true
    }

    companion object {
        private const val LIMIT = 20

        const val MANUAL_MAX_ITEMS_LIMITATION = 150
    }
}
