/*
 * Tests how DelegationAdapter reports insertions and removals, using rows whose view type defaults
 * to 1. Each observer is registered after the setup steps, so it records only the call under test.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter

import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.LoadingAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DelegationAdapterTest {

    private class Row(override val viewType: Int = 1) : UIModel

    @Test
    fun dataInsertedAheadOfTheEndIsNotifiedApartFromTheLoadingRowAppendedAtTheEnd() {
        val adapter = DelegationAdapter()
        adapter.addAdapterDelegate(R.layout.shp_layout_loading_more_view, LoadingAdapterDelegate())
        adapter.addData(listOf(Row(), Row()))
        // An empty page ends load-more and takes the loading row away.
        adapter.addData(emptyList())
        val inserted = mutableListOf<Pair<Int, Int>>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                inserted.add(positionStart to itemCount)
            }
        })

        // The adapter holds two data rows and no loading row. Inserting one row at 0 gives three
        // rows plus a loading row appended at index 3, four items in all, reported as two separate
        // insertions: (0,1) and (3,1).
        adapter.addData(0, listOf(Row()))

        assertEquals(4, adapter.itemCount)
        assertEquals(listOf(0 to 1, 3 to 1), inserted)
    }

    @Test
    fun removingATypeNotifiesEachRowAtItsPlaceAtThatMoment() {
        val adapter = DelegationAdapter()
        adapter.setData(listOf(Row(1), Row(2), Row(2), Row(1), Row(2)))
        val removed = mutableListOf<Int>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                removed.add(positionStart)
            }
        })

        // With types 1,2,2,1,2, the first 2 is removed at 1, leaving 1,2,1,2; the next 2 is now at
        // 1, leaving 1,1,2; the last is removed at 2. That gives removals at 1, 1, 2 and two rows
        // left.
        adapter.removeDataWithType(2)

        assertEquals(2, adapter.itemCount)
        assertEquals(listOf(1, 1, 2), removed)
    }
}
