/*
 * Drives the infinite pager adapter with a small adapter that records each position it is asked
 * for, then moves an infinite pager by real positions. With three real pages the adapter reports
 * Int.MAX_VALUE pages and maps each pager position onto a real page modulo three. A single page is
 * not repeated.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.yahoo.mobile.client.android.ecauction.adapters.InfinitePagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The banner carousels repeat their pages without end: a page shows the real page modulo the
 * count, and the carousel moves on by one real page.
 */
@RunWith(RobolectricTestRunner::class)
class InfiniteBannerPagerTest {

    /**
     * A minimal adapter: each page is a blank View that is also its key object, and every real
     * position the infinite adapter asks for is recorded in shown.
     */
    private class Banners(private val count: Int) : PagerAdapter() {
        val shown = mutableListOf<Int>()
        override fun getCount() = count
        override fun isViewFromObject(view: View, obj: Any) = view === obj
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            shown += position
            return View(container.context).also { container.addView(it) }
        }
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
    }

    @Test
    fun pagesRepeatTheRealPagesAndTheCarouselMovesOnByOne() {
        val banners = Banners(3)
        val adapter = InfinitePagerAdapter(banners)
        // Three real pages are repeated, so the adapter reports Int.MAX_VALUE pages.
        assertEquals(Int.MAX_VALUE, adapter.count)
        // A single banner is not repeated: the count stays 1.
        assertEquals(1, InfinitePagerAdapter(Banners(1)).count)

        val pager = ECInfiniteViewPager(RuntimeEnvironment.getApplication())
        pager.adapter = adapter
        pager.setRealCurrentItem(2, false)
        assertEquals(2, pager.realCurrentItem)
        // Real page 2 plus one is asked for as real page 3.
        pager.setRealCurrentItem(pager.realCurrentItem + 1, false)
        assertEquals(3, pager.currentItem)
        // The pager's position is 3 and its real page is 3 mod 3 = 0, so the carousel wraps to the
        // first banner.
        assertEquals(0, pager.realCurrentItem)

        adapter.instantiateItem(pager, 7)
        // Position 7 over three real pages reaches real page 7 mod 3 = 1.
        assertEquals(1, banners.shown.last())
    }
}
