/*
 * Checks the order and paging of the discovery stream view model using two fake module tasks. Each
 * result is a single item named by its module and page. The banner answers after 200 ms and the
 * deals at once, so the first emission holds only deals. The items' ids are collected through a
 * TestObserver until the stream completes.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.discoverystream

import com.yahoo.mobile.client.android.ecshopping.task.Task
import com.yahoo.mobile.client.android.ecshopping.uimodels.DiffAbleUiModel
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The home stream: each module's items stand in the configured module order whichever task answers first; a
 * paged module's next page is appended on loadMore, and the stream ends once no module has a page left.
 */
@RunWith(RobolectricTestRunner::class)
class DiscoveryStreamViewModelTest {

    private class Item(override val id: String, override val viewType: Int) : DiffAbleUiModel

    /**
     * Fake module task: each result is one item named by module and current page, delayed by
     * delayMillis. Paging is enabled when pages is above 1, and it runs out once page reaches
     * pages.
     */
    private class ModuleTask(val name: String, val layout: Int, val pages: Int, val delayMillis: Long) :
        Task<List<DiffAbleUiModel>> {
        var page = 1
        override fun getResult(): Observable<List<DiffAbleUiModel>> =
            Observable.fromCallable<List<DiffAbleUiModel>> { arrayListOf(Item("$name$page", layout)) }
                .delay(delayMillis, TimeUnit.MILLISECONDS)
        override fun isLoadMoreEnabled() = pages > 1
        override fun hasLoadMore() = page < pages
        override fun loadMore() = apply { page++ }
        override fun resetLoadMore() {
            page = 1
        }
    }

    @Test
    fun modulesKeepTheirOrderAndPagesAreAppended() {
        val viewModel = DiscoveryStreamViewModel()
        viewModel.init(DiscoveryStreamViewModel.Config.Builder()
            .setModuleLayout(1, 2)
            .setTasks(ModuleTask("banner", 1, 1, 200), ModuleTask("deals", 2, 2, 0))
            .build())
        val shown = viewModel.discoveryStreamItems.map { items -> items.map { it.id } }.test()

        viewModel.initLoad()
        shown.awaitCount(2)
        viewModel.loadMore()
        shown.awaitTerminalEvent(5, TimeUnit.SECONDS)

        // deals answers first. When banner arrives, the module layout 1, 2 puts it ahead of deals,
        // and loadMore appends deals2. Neither task then has a page left, so the stream completes.
        assertEquals(listOf(listOf("deals1"), listOf("banner1", "deals1"), listOf("banner1", "deals1", "deals2")), shown.values())
        shown.assertComplete()
    }
}
