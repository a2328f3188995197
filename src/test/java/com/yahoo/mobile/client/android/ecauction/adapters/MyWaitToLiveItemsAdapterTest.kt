/*
 * Builds MyWaitToLiveItemsAdapter directly, with a listener that only counts delete-all clicks. It
 * then checks counts, view types and the header's binding through the same adapter methods a
 * RecyclerView would call. A second test registers an observer to see whether an update of the
 * items arrives as a whole-data change.
 */
package com.yahoo.mobile.client.android.ecauction.adapters

import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The wait-to-live list: a header with the count and "delete all" above the rows while there are
 * any; removing the last row takes the header too.
 */
@RunWith(RobolectricTestRunner::class)
class MyWaitToLiveItemsAdapterTest {

    /**
     * Bumped only by onDeleteAllClicked; the listener's other callbacks do nothing.
     */
    private var deleteAllClicks = 0

    private val listener = object : MyWaitToLiveItemsAdapter.MyWaitToLiveItemsAdapterEventListener {
        override fun onItemClicked(productDetail: ECProductDetail) {}
        override fun onItemDeleteClicked(adapterPosition: Int, productDetail: ECProductDetail) {}
        // Refuses every move, since these tests drag no rows.
        override fun onItemMove(
            sourceHolder: MyWaitToLiveItemsAdapter.WaitToLiveItemViewHolder,
            targetHolder: MyWaitToLiveItemsAdapter.WaitToLiveItemViewHolder
        ) = false
        override fun onDeleteAllClicked() {
            deleteAllClicks++
        }
    }

    @Test
    fun headerCountsTheRowsAndDeletesAllUntilTheLastRowGoes() {
        val adapter = MyWaitToLiveItemsAdapter(listener)
        adapter.updateProductDetailItems(listOf(ECProductDetail(), ECProductDetail()))
        // Two rows plus one header: position 0 is the header, and the rows start at 1.
        assertEquals(1, adapter.getHeaderCount())
        assertEquals(3, adapter.itemCount)

        // A plain parent lets onCreateViewHolder inflate views without a RecyclerView.
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val header = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0))
        assertTrue(header is MyWaitToLiveItemsAdapter.HeaderViewHolder)
        adapter.onBindViewHolder(header, 0)
        // The header's text is built from the row count, 2.
        assertEquals("2 live candidates", header.itemView.findViewById<TextView>(R.id.description_tv).text.toString())
        header.itemView.findViewById<TextView>(R.id.tv_delete_all).performClick()
        assertEquals(1, deleteAllClicks)
        assertTrue(adapter.onCreateViewHolder(parent, adapter.getItemViewType(1))
            is MyWaitToLiveItemsAdapter.WaitToLiveItemViewHolder)

        // Removing position 2 leaves the header and one row; removing position 1 then takes the
        // last row and the header with it, so the count drops from 2 to 0 rather than to 1.
        adapter.removeLiveListing(2)
        assertEquals(2, adapter.itemCount)
        adapter.removeLiveListing(1)
        assertEquals(0, adapter.getHeaderCount())
        assertEquals(0, adapter.itemCount)
    }

    @Test
    fun newItemsAreAnnouncedToTheList() {
        val adapter = MyWaitToLiveItemsAdapter(listener)
        var changes = 0
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                changes++
            }
        })
        adapter.updateProductDetailItems(listOf(ECProductDetail()))
        // onChanged fires for a whole-data notification, not for range events, so one call means
        // one full change.
        assertEquals(1, changes)
    }
}
