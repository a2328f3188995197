/*
 * Paints a themed gradient behind a search-results RecyclerView and, in grid mode, recomputes its
 * colour stops on every scroll so the bands move with the content. setup stores the mode, attaches
 * the scroll listener and installs the single GradientDrawableCompat as the background. Later
 * scroll callbacks change that same drawable through setColors, so nothing changes on scroll until
 * setup has run. All colours come from two themed attributes and their midpoint blend.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.content.Context
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.view.GradientDrawableCompat
import com.yahoo.mobile.client.android.monocle.view.GradientDrawableCompat.GradientColor

/**
 * This class handles background gradient of MNCSearchFragment.
 */
internal class SrpBackgroundBehavior(context: Context) {

    companion object {
        /**
         * Fraction of the view height, added below the header, where the centre colour stop sits;
         * with height 1000 and header 200 that is 470 px of scroll.
         */
        private const val CENTER_COLOR_OFFSET_RATIO = 0.27f
    }

    private val bgDrawable = GradientDrawableCompat()
    private val bgStartColor = context.getStyledAttrs().getColor(R.attr.ymncBackgroundLevel2)
    private val bgEndColor = context.getStyledAttrs().getColor(R.attr.ymncBackgroundLevel1)
    /**
     * Exact halfway blend of the two theme colours, used as the middle band of the grid gradient.
     */
    private val bgCenterColor = ColorUtils.blendARGB(bgStartColor, bgEndColor, 0.5f)

    /**
     * Stays null until setup; the scroll listener acts only while this is Grid.
     */
    private var displayMode: MNCDisplayMode? = null

    /**
     * Set [RecyclerView] and its background to be colored as gradient.
     * It also handles to change the background when scrolling the view on grid mode.
     *
     * @param recyclerView: A RecyclerView for showing products.
     * @param displayMode: The mode of SRP
     */
    fun setup(recyclerView: RecyclerView, displayMode: MNCDisplayMode) {
        // Assigned before the listener is attached because onScrolled reads it to decide whether
        // to recompute.
        this.displayMode = displayMode
        recyclerView.addOnScrollListener(onScrollListener)

        when (displayMode) {
            // Grid starts as a flat end-colour fill; the multi-stop gradient first appears on the
            // first scroll event.
            MNCDisplayMode.Grid -> {
                bgDrawable.setColors(
                        GradientColor(0f, bgEndColor),
                        GradientColor(1f, bgEndColor))
            }
            // List stays a flat start-colour fill, because the scroll listener ignores every mode
            // except Grid.
            MNCDisplayMode.List -> {
                bgDrawable.setColors(
                        GradientColor(0f, bgStartColor),
                        GradientColor(1f, bgStartColor))
            }
        }

        recyclerView.background = bgDrawable
    }

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (displayMode == MNCDisplayMode.Grid) {
                updateBackgroundGradient(recyclerView)
            }
        }
    }

    /**
     * This method refreshes the background gradient according to the height of
     * the recycler view while scrolling
     */
    private fun updateBackgroundGradient(recyclerView: RecyclerView) {
        val bgHeight = recyclerView.height.toFloat()
        val scrolledHeight = recyclerView.computeVerticalScrollOffset()

        // A hard cast: in grid mode the layout manager must be an SrpGridLayoutManager, or this
        // throws ClassCastException.
        val gridLayoutManager = (recyclerView.layoutManager as SrpGridLayoutManager)

        val srpHeaderHeight = gridLayoutManager.getHeaderHeight()
        val scrollBaseHeightToFadeOutHeader = srpHeaderHeight.toFloat()
        val scrollBaseHeightToCenterColor = CENTER_COLOR_OFFSET_RATIO * bgHeight + scrollBaseHeightToFadeOutHeader

        // Each stop position and blend is clamped to 0..1. Worked example with height 1000, header
        // 200 and scroll 0: the stops fall at 0, 0.2, 0.47 and 1 (1.2 clamped), with colours
        // start, start, centre and end. At scroll 300 the second stop collapses to 0 with a 10%
        // start-to-centre blend, the centre stop moves up to 0.17, and the end band starts at 0.9.
        bgDrawable.setColors(
                GradientColor(0f, bgStartColor),
                GradientColor(
                        ((srpHeaderHeight - scrolledHeight) / bgHeight).coerceIn(0f, 1f),
                        ColorUtils.blendARGB(
                                bgStartColor,
                                bgCenterColor,
                                (((scrolledHeight - srpHeaderHeight) / bgHeight)).coerceIn(0f, 1f))),
                GradientColor(
                        ((scrollBaseHeightToCenterColor - scrolledHeight) / bgHeight).coerceIn(0f, 1f),
                        ColorUtils.blendARGB(
                                bgCenterColor,
                                bgEndColor,
                                ((scrolledHeight - scrollBaseHeightToCenterColor) / bgHeight).coerceIn(0f, 1f))),
                GradientColor(
                        ((scrollBaseHeightToFadeOutHeader + bgHeight - scrolledHeight) / bgHeight).coerceIn(0f, 1f),
                        bgEndColor),
                GradientColor(1f, bgEndColor)
        )
    }

}
