/*
 * Checks LiveTutorialPagersFragment shown as a dialog: its ViewPager2 has three pages, and the
 * first page's add-to-listing button moves the pager to index 1. The last page's start-live button
 * removes the fragment. Pages are made by calling the pager's adapter directly rather than by
 * scrolling, with the pager's inner RecyclerView as the parent.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.yahoo.mobile.client.android.ecauction.core.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The live tutorial: three pages; the first page's add-to-listing button turns to the second
 * page, and the last page's start-live button closes the tutorial.
 */
@RunWith(RobolectricTestRunner::class)
class LiveTutorialPagersFragmentTest {

    @Test
    fun addToListingTurnsThePageAndStartLiveCloses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = LiveTutorialPagersFragment.newInstance()
        fragment.show(activity.supportFragmentManager, LiveTutorialPagersFragment.TAG)
        shadowOf(Looper.getMainLooper()).idle()

        val pager = fragment.requireView().findViewById<ViewPager2>(R.id.view_pager)
        @Suppress("UNCHECKED_CAST")
        val adapter = pager.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        assertEquals(3, adapter.itemCount)
        // ViewPager2 keeps its pages in a RecyclerView that is its first child, and that is the
        // parent the adapter expects when it creates holders.
        val recycler = pager.getChildAt(0) as RecyclerView

        // The holder is created for position 0's view type but never bound, so the button's click
        // handling has to be in place at creation for the pager to reach index 1.
        val first = adapter.onCreateViewHolder(recycler, adapter.getItemViewType(0))
        first.itemView.findViewById<View>(R.id.live_tutorial_add_to_listing_button).performClick()
        assertEquals(1, pager.currentItem)

        val last = adapter.onCreateViewHolder(recycler, adapter.getItemViewType(2))
        last.itemView.findViewById<View>(R.id.live_tutorial_start_live_button).performClick()
        // Dismissal goes through a fragment transaction, so the looper is idled before isAdded is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(fragment.isAdded)
    }
}
