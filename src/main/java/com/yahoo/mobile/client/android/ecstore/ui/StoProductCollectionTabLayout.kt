/*
 * Turns a horizontal RecyclerView into a tab strip for a ViewPager2 and draws a selection bar
 * under the current tab. setAdapter hands the stored styling (border width, icon alpha, text
 * colors) to the tab adapter. setupWithViewPager adds two listeners: pager scrolling moves the
 * strip, and tab clicks change the pager page. During a drag, setScrollPosition scrolls the strip,
 * records the position and offset, and sets needUpdateIndicator, so the next requestLayout
 * recomputes the bar bounds; onScrolled recomputes them on every strip scroll, and draw paints the
 * bar. Tab clicks reach the pager only if the tab adapter is attached before setupWithViewPager
 * runs.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.ui.adapters.StoProductCollectionTabAdapter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.IconTabViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt

import kotlin.math.max
import kotlin.math.min

class StoProductCollectionTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : RecyclerView(context, attrs, defStyle) {

    interface TabLayoutEventListener {
        fun onTabClicked(position: Int)
    }

    private val onTabSelectedListener = OnTabSelectedListener()
    private val tabPagerChangedListener = TabPagerChangedListener()

    private var displayIndicator = false
    private var circleBorderWidth = 0
    private var tabTextColor: Int = Color.BLACK
    private var tabSelectedTextColor: Int = Color.BLACK
    private var unselectedIconAlpha = 0.6f  // 0 to 1

    private var tabLayoutEventListener: TabLayoutEventListener? = null

    /** ViewPager binding behavior start **/
    private var viewPager: ViewPager2? = null

    /**
     * This override only checks the type and never calls super, so any adapter passed through it
     * is not attached; a non-tab adapter throws. Use the typed overload instead.
     */
    @Suppress("EmptyFunctionBlock") // Disable use adapter in super class
    override fun setAdapter(adapter: Adapter<*>?) {
        // Require use [setAdapter(StoProductCollectionTabAdapter?)] instead
        if (adapter !is StoProductCollectionTabAdapter) {
            throw ClassCastException("adapter must extends EndlessTabLayoutAdapter")
        }
    }

    /**
     * Attaches the adapter, then replays the styling already stored on this view, so values set
     * from XML or from setters before any adapter existed still reach it.
     */
    fun setAdapter(adapter: StoProductCollectionTabAdapter?) {
        super.setAdapter(adapter)
        tabAdapter = adapter

        tabAdapter?.let {
            it.setCircleBorderWidth(circleBorderWidth)
            it.setUnselectedIconAlpha(unselectedIconAlpha)
            it.setTabTextColor(tabTextColor)
            it.setTabSelectedTextColor(tabSelectedTextColor)
        }
    }

    /**
     * Passing null detaches both listeners from the previous pager. Passing a pager unregisters
     * the callback from the previously bound pager first, so rebinding leaves no callback behind.
     * Binding the same pager again unregisters and re-registers it, so the callback is never added
     * twice.
     */
    fun setupWithViewPager(vp: ViewPager2?) {
        if (vp != null) {
            onTabSelectedListener.tabLayout = this
            onTabSelectedListener.viewPager = vp
            tabPagerChangedListener.tabLayout = this
            this.viewPager?.unregisterOnPageChangeCallback(tabPagerChangedListener)
            vp.registerOnPageChangeCallback(tabPagerChangedListener)
        } else {
            onTabSelectedListener.tabLayout = null
            onTabSelectedListener.viewPager = null
            tabPagerChangedListener.tabLayout = null
            this.viewPager?.unregisterOnPageChangeCallback(tabPagerChangedListener)
        }

        // Route tab clicks to the bound pager
        adapter?.let {
            // Click routing is installed only when the current adapter is a tab adapter; if this
            // method runs before setAdapter, tab clicks change neither the pager nor the listener.
            if (it is StoProductCollectionTabAdapter) {
                onTabSelectedListener.viewPager = vp
                it.eventHub {
                    setOnClickListener(IconTabViewHolder::class.java, onTabSelectedListener)
                }
            }
        }

        viewPager = vp
    }
    /** ViewPager binding behavior end **/

    /** ViewPager changed listener **/
    private class TabPagerChangedListener : ViewPager2.OnPageChangeCallback() {
        var tabLayout: StoProductCollectionTabLayout? = null
        /**
         * Tracks the pager scroll state so onPageScrolled can tell a drag or settle from an idle
         * pager.
         */
        private var state = ViewPager2.SCROLL_STATE_IDLE

        override fun onPageScrollStateChanged(newState: Int) {
            state = newState
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val tabLayoutCopy = tabLayout
            // Offsets reported while the pager is idle are skipped, so only dragging or settling
            // moves the strip.
            if (tabLayoutCopy != null && state != ViewPager2.SCROLL_STATE_IDLE) {
                tabLayoutCopy.setScrollPosition(position, positionOffset)
            }
        }

        /**
         * Keeps the adapter's highlighted tab in step with the pager even when no scroll offsets
         * arrive.
         */
        override fun onPageSelected(position: Int) {
            tabLayout?.tabAdapter?.setSelectedTabPosition(position)
        }
    }

    /** ViewPager binding tab selected listener **/
    private class OnTabSelectedListener : OnViewHolderClickListener {
        var viewPager: ViewPager2? = null
        var tabLayout: StoProductCollectionTabLayout? = null
        /**
         * The clicked holder's bindingAdapterPosition is used directly as the page index, so tab i
         * opens page i. The external listener then gets the same index.
         */
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder
            viewPager?.currentItem = holder.bindingAdapterPosition
            tabLayout?.notifyTabClicked(holder.bindingAdapterPosition)
        }
    }

    fun setTabLayoutEventListener(listener: TabLayoutEventListener?) {
        tabLayoutEventListener = listener
    }

    private fun notifyTabClicked(index: Int) {
        tabLayoutEventListener?.onTabClicked(index)
    }

    private val selectedIndicatorPaint = Paint()
    private var selectedIndicatorHeight = 0

    // For smooth indicator animations
    private var selectionOffset = 0f
    /**
     * Set only by setScrollPosition: the pager position and its offset (0 to below 1) toward the
     * next page.
     */
    private var selectedPosition = 0
    /**
     * -1 means no bounds; with both at -1, draw's check that right is greater than left fails and
     * no bar is painted.
     */
    private var indicatorLeft = -1
    private var indicatorRight = -1

    // Custom properties
    private var tabAdapter: StoProductCollectionTabAdapter? = null
    /**
     * Set by setScrollPosition and used once by the next requestLayout.
     */
    private var needUpdateIndicator: Boolean = false

    /**
     * Reads the styled attributes through the public setters, so stored values and invalidation
     * stay consistent. Defaults: bar height 0 (nothing visible), color 0, bar enabled, selected
     * text blue, icon alpha kept at 0.6.
     */
    init {
        context.obtainStyledAttributes(
            attrs,
            R.styleable.StoEndlessTabLayout,
            defStyle,
            0
        ).apply {
            setSelectedIndicatorHeight(getDimensionPixelSize(R.styleable.StoEndlessTabLayout_indicatorHeight, 0))
            setSelectedIndicatorColor(getColor(R.styleable.StoEndlessTabLayout_indicatorColor, 0))
            setDisplayIndicator(getBoolean(R.styleable.StoEndlessTabLayout_indicatorEnabled, true))
            setCircleBorderWidth(getDimensionPixelOffset(R.styleable.StoEndlessTabLayout_circleBorderWidth, 0))
            setUnselectedIconAlpha(getFloat(R.styleable.StoEndlessTabLayout_unselectedIconAlpha, unselectedIconAlpha))

            setTabTextColor(getColor(R.styleable.StoEndlessTabLayout_tabTextColor, Color.BLACK))
            setTabSelectedTextColor(getColor(R.styleable.StoEndlessTabLayout_tabSelectedTextColor, Color.BLUE))

            recycle()
        }
    }

    fun setTabTextColor(color: Int) {
        tabTextColor = color
        tabAdapter?.setTabTextColor(color)
    }

    fun setTabSelectedTextColor(color: Int) {
        tabSelectedTextColor = color
        tabAdapter?.setTabSelectedTextColor(color)
    }

    fun setUnselectedIconAlpha(alpha: Float) {
        unselectedIconAlpha = alpha
        tabAdapter?.setUnselectedIconAlpha(alpha)
    }

    /** Indicator supported behavior **/
    fun setSelectedIndicatorColor(color: Int) {
        // Redraws only when the value really changes; the height setter below follows the same
        // rule.
        if (selectedIndicatorPaint.color != color) {
            selectedIndicatorPaint.color = color
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    fun setSelectedIndicatorHeight(height: Int) {
        if (selectedIndicatorHeight != height) {
            selectedIndicatorHeight = height
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    fun setCircleBorderWidth(width: Int) {
        circleBorderWidth = width
        if (tabAdapter != null) {
            tabAdapter?.setCircleBorderWidth(width)
        }
    }

    fun setDisplayIndicator(show: Boolean) {
        displayIndicator = show
        ViewCompat.postInvalidateOnAnimation(this)
    }

    private fun setIndicatorPosition(left: Int, right: Int) {
        if (left != indicatorLeft || right != indicatorRight) {
            indicatorLeft = left
            indicatorRight = right
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    /**
     * Starts from the selected tab's edges and blends toward the next tab by selectionOffset. For
     * example, tab at 0–100, next tab at 110–250, offset 0.5: left = 0.5·110 + 0.5·0 = 55, right =
     * 0.5·250 + 0.5·100 = 175. If the selected tab is not laid out, the bounds stay -1 and the bar
     * is hidden; if only the next tab is missing, the bar sits on the selected tab.
     */
    private fun updateIndicatorPosition() {
        val firstTitle = findViewHolderForAdapterPosition(selectedPosition)
        var left = -1
        var right = -1

        if (firstTitle != null) {
            // Draw the selection partway between the tabs
            val firstTitleView = firstTitle.itemView
            left = firstTitleView.left
            right = firstTitleView.right

            if (selectionOffset > 0f) {
                val secondTitle = findViewHolderForAdapterPosition(selectedPosition + 1)
                if (secondTitle != null) {
                    // If we're intermediate between tabs
                    val startLeft = selectionOffset * secondTitle.itemView.left +
                        (1.0f - selectionOffset) * left
                    val endRight = selectionOffset * secondTitle.itemView.right +
                        (1.0f - selectionOffset) * right

                    left = startLeft.toInt()
                    right = endRight.toInt()
                }
            }
        }
        setIndicatorPosition(left, right)
    }

    /**
     * Scrolling moves the tab views, so the bar bounds must follow them.
     */
    override fun onScrolled(dx: Int, dy: Int) {
        updateIndicatorPosition()
    }

    override fun requestLayout() {
        super.requestLayout()
        // Only update the indicator based on custom logic when enough data.
        // onScrolled is triggered before data changed.
        if (needUpdateIndicator) {
            // The flag is cleared after one use, so later layouts leave the bar alone until the
            // next setScrollPosition.
            updateIndicatorPosition()
            needUpdateIndicator = false
        }
    }

    /**
     * The bar is painted after the children so it sits on top of them, covering the bottom
     * selectedIndicatorHeight pixels between the stored left and right.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        // Draw the selection indicator if enabled
        if (displayIndicator && indicatorRight > indicatorLeft) {
            canvas.drawRect(
                indicatorLeft.toFloat(),
                (height - selectedIndicatorHeight).toFloat(),
                indicatorRight.toFloat(),
                height.toFloat(),
                selectedIndicatorPaint
            )
        }
    }

    /**
     * If either tab is not attached, the strip first jumps to position and looks again. It returns
     * without changes if a tab is still missing, for example on the last tab, which has no next
     * one.
     */
    fun setScrollPosition(position: Int, positionOffset: Float) {
        val linearLayoutManager = layoutManager as? LinearLayoutManager ?: return
        var firstTitle = findViewHolderForAdapterPosition(position)
        var secondTitle = findViewHolderForAdapterPosition(position + 1)

        if (firstTitle == null || secondTitle == null) {
            linearLayoutManager.scrollToPositionWithOffset(position, 0)
            firstTitle = findViewHolderForAdapterPosition(position)
            secondTitle = findViewHolderForAdapterPosition(position + 1)
        }

        if (firstTitle == null || secondTitle == null) {
            return
        }

        // Limit the value between 0 and (adapter.itemCount - 2)
        val scrollToPosition = max(
            min(
                (adapter?.itemCount ?: 0) - DEFAULT_LAST_ITEM_OFFSET,
                position - 1
            ),
            DEFAULT_FIRST_ITEM_POSITION
        )

        // The two-tab distance is negative (first left 200, second left 320 gives -120), so with
        // an offset of 0.25 the anchor is shifted by -30 px, sliding the strip left as the drag
        // goes on. Position 0 uses 0, so the strip stays at its start.
        val offsetDelta = if (position > 0) {
            (firstTitle.itemView.left - secondTitle.itemView.left) * positionOffset
        } else {
            0f
        }
        linearLayoutManager.scrollToPositionWithOffset(scrollToPosition, offsetDelta.toInt())

        // Stores the state for updateIndicatorPosition and flags the requestLayout that scrolling
        // triggers, so the bar is recomputed with these values.
        selectedPosition = position
        selectionOffset = positionOffset
        needUpdateIndicator = true
    }

    /**
     * Adds tabPadding to the right of every tab, including the last one.
     */
    class DefaultTabItemDecoration : ItemDecoration() {
        private val tabPadding: Int = 4.getDpInt()
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
            // Provide padding between 2 tabs
            outRect.right = tabPadding
        }
    }

    companion object {
        /**
         * Subtracting 2 from itemCount caps the scroll anchor. With 10 tabs: position 4 gives
         * min(8, 3) = 3; position 9 gives 8; position 0 gives max(-1, 0) = 0.
         */
        private const val DEFAULT_LAST_ITEM_OFFSET = 2
        private const val DEFAULT_FIRST_ITEM_POSITION = 0
    }
}
