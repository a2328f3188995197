/*
 * Turns a ViewPager2 into a peeking banner carousel, where the selected page is inset by padding
 * so neighbouring pages show at the edges. A page-change callback recomputes the left and right
 * padding on each selection from screen width, page width and offset. MarginPageTransformer adds
 * an offsetPx gap between pages. The file name is fixed as ViewPager2Utils for Java callers.
 */
@file:JvmName("ViewPager2Utils")

package com.yahoo.mobile.client.android.ecshopping.util

import androidx.annotation.Px
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.max

/**
 * Apply style for banner usage, peak mode.
 */
fun ViewPager2.applyBannerStyle(
        @Px pageWidthPx: Int,
        @Px offsetPx: Int) {

    // Turning off clipping lets adjacent pages draw into the padding area instead of being cut
    // off, and keeping two offscreen pages means those neighbours are already laid out when they
    // peek in.
    clipToPadding = false
    clipChildren = false
    offscreenPageLimit = 2
    // Symmetric starting padding, used until a selection callback replaces it.
    setPadding(offsetPx, 0, offsetPx, 0)
    registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            adapter?.run {
                // Horizontal room left around a page, floored at zero when the page is wider than
                // the screen. Example: screen 1080, page 900 and offset 40 give 180. The first
                // page gets left 40 and right 140, a middle page 90 and 90, and the last page 140
                // and 40, so each case sums to 180.
                val nextItemVisibleOffset = max(0, ViewUtils.getScreenWidth() - pageWidthPx)
                setPadding(
                        getLeftPadding(position, itemCount, nextItemVisibleOffset),
                        0,
                        getRightPadding(position, itemCount, nextItemVisibleOffset),
                        0)
            }
        }

        // Edge pages keep only offsetPx on their outer side, where no neighbour exists, and give
        // the rest of the room to the inner side; middle pages split the room evenly to show both
        // neighbours.
        private fun getLeftPadding(position: Int, itemCount: Int, space: Int): Int {
            return when {
                // only one item
                itemCount == 1 -> offsetPx
                // first item
                position == 0 -> offsetPx
                // last item
                position == itemCount - 1 -> max(offsetPx, space - offsetPx)
                // other item
                else -> space / 2
            }
        }

        // Mirror of the left-side rules: the first page takes the larger share on the right, and
        // the last page keeps offsetPx there.
        private fun getRightPadding(position: Int, itemCount: Int, space: Int): Int {
            return when {
                // only one item
                itemCount == 1 -> offsetPx
                // first item
                position == 0 -> max(offsetPx, space - offsetPx)
                // last item
                position == itemCount - 1 -> offsetPx
                // other item
                else -> space / 2
            }
        }
    })

    setPageTransformer(MarginPageTransformer(offsetPx))
}
