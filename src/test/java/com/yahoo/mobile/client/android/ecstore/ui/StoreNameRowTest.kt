/*
 * Inflates a store list item's binding in the store theme, fills the name with overlong text,
 * fixes the vote bar at 100 px and measures the row at an exact 300 px width with no height limit.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View.MeasureSpec
import android.widget.TextView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemStoreBinding
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A store list item's name row: the vote bar keeps its own width and the name gets what is left.
 */
@RunWith(RobolectricTestRunner::class)
class StoreNameRowTest {

    @Test
    fun nameGetsTheWidthTheVoteBarLeaves() {
        val app = RuntimeEnvironment.getApplication()
        ContextRegistry.setApplicationContextRef(WeakReference(app))
        val inflater = LayoutInflater.from(ContextThemeWrapper(app, R.style.Theme_ECStore))
        val row = StoItemStoreBinding.inflate(inflater).listitemStorelistStoreNamerow
        (row.getChildAt(0) as TextView).text = "A store name far too long for one row ".repeat(10)
        row.getChildAt(1).layoutParams.width = 100

        row.measure(
            MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )

        // 300 − 100 = 200: the bar keeps its set width and the name gets the rest.
        assertEquals(100, row.getChildAt(1).measuredWidth)
        assertEquals(200, row.getChildAt(0).measuredWidth)
    }
}
