/*
 * A horizontal RecyclerView that snaps one page at a time and can paint a row of page dots,
 * optionally over a bottom mask strip, on top of its children. dispatchDraw draws the children
 * first, then the mask, then the dots. The highlighted dot comes from the view the snap helper
 * would settle on, and the dot count comes from the adapter. Subclasses can override both through
 * getCurrentPosition and getItemCount.
 */
package com.yahoo.mobile.client.android.libs.ecmix.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.ecmix.base.R
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt

/**
 * A customized RecyclerView with pager snap helper support and indicator image and mask drawable
 */
@SuppressLint("ClickableViewAccessibility")
open class ECSuperRVPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    var isSelectionIndicatorEnabled = false
    var isIndicatorMaskEnabled = false

    /**
     * Loaded on the first draw with the mask enabled; the !! throws if the drawable resource
     * cannot be resolved.
     */
    private val mask: Drawable by lazy {
        ContextCompat.getDrawable(getContext(), R.drawable.ecsuper_pager_indicator_mask)!!
    }
    private val indicator: Drawable by lazy {
        createIndicator(context)
    }

    /** One page's dot, tinted with the selected or unselected colour when drawn. */
    private fun createIndicator(context: Context): Drawable =
        ContextCompat.getDrawable(context, R.drawable.ecsuper_pager_indicator)!!

    /**
     * Gap between neighbouring dots, converted from 8 dp to pixels once at construction.
     */
    private val spacesBetweenIndicator: Int = getDpInt(8)
    var indicatorUnSelectColor = ContextCompat.getColor(getContext(), R.color.ecsuper_pager_indicator_unselect_color)
    var indicatorSelectColor = ContextCompat.getColor(getContext(), R.color.ecsuper_pager_indicator_select_color)
    /**
     * Both filters are built once, on first use, from the colour value held at that moment.
     */
    private val indicatorSelectColorFilter by lazy {
        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(indicatorSelectColor, BlendModeCompat.SRC)
    }
    private val indicatorUnSelectColorFilter by lazy {
        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(indicatorUnSelectColor, BlendModeCompat.SRC)
    }
    private val maskHeight: Int by lazy { getDpInt(48) }

    var maskBottomOffset = 0
    /**
     * Lifts the dots' bottom edge above the mask's bottom edge, which maskBottomOffset already
     * raises.
     */
    var indicatorYOffset = getDpInt(16)

    val linearLayoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    val pagerSnapHelper: PagerSnapHelper = PagerSnapHelper()

    /**
     * Snapping and the horizontal layout are wired here, so callers should not replace
     * layoutManager without accounting for the snap helper.
     */
    init {
        pagerSnapHelper.attachToRecyclerView(this)
        layoutManager = linearLayoutManager
    }

    /**
     * Worked example: 3 pages, a dot 20 px wide and spacing 10 px give a group width of 3*20 +
     * 2*10 = 80. In a 400 px view the first dot starts at scrollX + 160.
     */
    private fun drawIndicators(canvas: Canvas) {
        // draw indicators
        val selectedItem = getCurrentPosition() ?: return
        val totalItemCount = getItemCount() ?: return
        // An empty list or a single page shows no dots.
        if (totalItemCount <= 1) {
            return
        }
        // The dot's width is also used as its height, so each dot is drawn square.
        val itemWidth = with(indicator) { intrinsicWidth }
        val indicatorGroupWidth = totalItemCount * itemWidth + (totalItemCount - 1) * spacesBetweenIndicator
        // start position
        var startX = scrollX + (width - indicatorGroupWidth) / 2
        val bottomY = (height - maskBottomOffset - indicatorYOffset)
        // A single drawable is re-bounded and re-tinted for each dot before it is drawn.
        repeat(totalItemCount) {
            indicator.setBounds(startX, bottomY - itemWidth, startX + itemWidth, bottomY)
            if (it == selectedItem) {
                indicator.colorFilter = indicatorSelectColorFilter
            } else {
                indicator.colorFilter = indicatorUnSelectColorFilter
            }
            indicator.draw(canvas)
            startX += itemWidth + spacesBetweenIndicator
        }
    }

    /**
     * The mask spans the full visible width and is maskHeight tall, ending at the same raised
     * bottom edge used by the dots.
     */
    private fun drawableMask(canvas: Canvas) {
        val bottom: Int = (height - maskBottomOffset)
        val startX = scrollX
        val endX = startX + width
        mask.setBounds(startX,
                bottom - maskHeight,
                endX,
                bottom
        )
        mask.draw(canvas)
    }

    /**
     * Drawing after super keeps the mask and dots above the page content.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (isSelectionIndicatorEnabled) {
            if (isIndicatorMaskEnabled) {
                drawableMask(canvas)
            }
            drawIndicators(canvas)
        }
    }

    /**
     * Returns null when no child can be snapped to. If the snapped child is not bound, the result
     * is RecyclerView.NO_POSITION, so no dot matches.
     */
    protected open fun getCurrentPosition(): Int? {
        return pagerSnapHelper.findSnapView(layoutManager)?.let {
            getChildAdapterPosition(it)
        }
    }

    protected open fun getItemCount(): Int? {
        return adapter?.itemCount
    }
}
