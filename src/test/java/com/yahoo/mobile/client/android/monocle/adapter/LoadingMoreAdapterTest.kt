/*
 * Checks the trailing loading row of LoadingMoreAdapter, which acts as a list (add, addAll,
 * indexing, toList) while setLoadingMoreVisible appends or removes the LoadingMoreData marker. The
 * anonymous subclass fills in only the abstract RecyclerView methods and never creates a view
 * holder, so the tests see only the list contents and observer calls.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoadingMoreAdapterTest {

    private val adapter = object : LoadingMoreAdapter() {
        // The item count includes the loading row, because it is taken from the list size.
        override fun getItemCount() = size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            throw UnsupportedOperationException()
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
    }

    @Test
    fun loadingRowComesOnceAfterItemsAndGoesAgain() {
        // An empty list gets no loading row, even when one is asked for.
        adapter.setLoadingMoreVisible(true)
        assertEquals(emptyList<Any>(), adapter.toList())

        adapter.add("item")
        adapter.setLoadingMoreVisible(true)
        // Asking twice still leaves a single row after the items.
        adapter.setLoadingMoreVisible(true)
        assertEquals(listOf<Any>("item", LoadingMoreData), adapter.toList())

        adapter.setLoadingMoreVisible(false)
        assertEquals(listOf<Any>("item"), adapter.toList())
    }

    @Test
    fun theLoadingRowIsAnnouncedWhereItStands() {
        val inserted = mutableListOf<Int>()
        // Only the start position of each insertion is recorded.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                inserted += positionStart
            }
        })
        // The assertion below expects addAll to produce no onItemRangeInserted call here, so the
        // only insertion seen is the loading row's.
        adapter.addAll(listOf("a", "b"))

        adapter.setLoadingMoreVisible(true)

        // With two items, the row is announced at index 2, the same position it then holds in the
        // list.
        assertEquals(listOf(2), inserted)
        assertEquals(LoadingMoreData, adapter[2])
    }
}
