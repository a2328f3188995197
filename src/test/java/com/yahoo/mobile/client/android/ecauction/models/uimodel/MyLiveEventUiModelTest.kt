package com.yahoo.mobile.client.android.ecauction.models.uimodel

import android.widget.FrameLayout
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.ui.MyLiveEventViewHolder
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The user's live events list: the count header and the room rows are told apart by their view
 * types, and each makes its own row.
 */
@RunWith(RobolectricTestRunner::class)
class MyLiveEventUiModelTest {

    @Test
    fun headerAndRecordMakeTheirOwnRows() {
        val header = MyLiveEventUiModel.Header(2)
        val record = MyLiveEventUiModel.Record(ECLiveRoom())
        assertNotEquals(header.viewType, record.viewType)

        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        assertTrue(header.createViewHolder(parent) is MyLiveEventViewHolder.Header)
        assertTrue(record.createViewHolder(parent) is MyLiveEventViewHolder.Record)
    }
}
