/*
 * A horizontal RecyclerView tab strip that follows a ViewPager2. A private mediator registers as
 * the pager's page-change callback and as the click handler for ChannelTabViewHolder, and it
 * forwards pager scroll, state and selection events into this layout. On each pager scroll, snapTo
 * scrolls the strip and onTabScrolledTo places an indicator between two adjacent tabs, which draw
 * paints above a full-width bottom divider. State changes record whether a settle started from a
 * drag, so a settle that did not start from one can jump the strip straight to a visible target
 * tab. clear detaches the mediator and drops the listeners and all scroll listeners.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.res.getDrawableOrThrow
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.ChannelTabAdapter
import com.yahoo.mobile.client.android.tripledots.holder.ChannelTabViewHolder
import com.yahoo.mobile.client.android.tripledots.model.ChannelTab
import java.lang.ref.WeakReference

class ChannelTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    fun interface OnTabClickListener {
        fun onTabClicked(tab: ChannelTab)
    }

    fun interface OnTabPreloadListener {
        fun onPreloadNeeded()
    }

    /**
     * Only left and right are ever changed. Width starts at 0, so no indicator is drawn until the
     * first scroll places one, and a width of 0 hides it again.
     */
    private val indicatorRect = Rect()
    private val indicatorDrawable: Drawable
    private val bottomDivider: Drawable

    private var tabLayoutMediator: ChannelTabLayoutMediator? = null
    private var clickListener: OnTabClickListener? = null
    private var preloadListener: OnTabPreloadListener? = null

    private var pagerScrollState: Int = ViewPager2.SCROLL_STATE_IDLE
    private var selectedPosition = 0
    private var selectionOffset = 0f
    /**
     * The page selected while the pager was settling. It is reset to null only when the pager goes
     * idle.
     */
    private var settlingPosition: Int? = null
    /**
     * Set to true when the pager starts dragging and back to false on idle, so it covers the whole
     * settle that follows a drag.
     */
    private var isSettlingByDragging = false

    init {
        // getDrawableOrThrow throws if either attribute is missing, and the finally block still
        // recycles the array in that case.
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.ChannelTabLayout, defStyleAttr, 0
        )
        try {
            // 标签下面的指示线
            indicatorDrawable = a.getDrawableOrThrow(R.styleable.ChannelTabLayout_tdsChannelTabIndicator)

            // 列表底部的分割线
            bottomDivider = a.getDrawableOrThrow(R.styleable.ChannelTabLayout_tdsChannelTabLayoutDivider)
        } finally {
            a.recycle()
        }

        val tabAdapter = ChannelTabAdapter()
        adapter = tabAdapter
        val tabLayoutManager = LinearLayoutManager(context, HORIZONTAL, false).also { layoutManager ->
            layoutManager.initialPrefetchItemCount = 8
        }
        layoutManager = tabLayoutManager
        // clear() removes this trigger along with every other scroll listener, so setting a new
        // preload listener after clear gets no callbacks.
        addOnScrollListener(
            PreloadTrigger(tabLayoutManager, tabAdapter) {
                preloadListener?.onPreloadNeeded()
            }
        )

        // 需要底部绘制分割线
        setWillNotDraw(false)
        itemAnimator = null

        // Draws the divider drawable between the tabs along the horizontal axis. The bottom
        // divider is drawn separately in draw.
        addItemDecoration(
            DividerItemDecoration(context, HORIZONTAL).apply {
                setDrawable(drawable(R.drawable.tds_channel_tab_divider))
            }
        )
    }

    /**
     * Detaching only unregisters the pager callback. The mediator stays set as the adapter's click
     * listener, so clicks still change the pager's page.
     */
    fun clear() {
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        preloadListener = null
        clickListener = null
        clearOnScrollListeners()
    }

    fun setOnTabClickListener(listener: OnTabClickListener?) {
        clickListener = listener
    }

    fun setOnTabPreloadListener(listener: OnTabPreloadListener?) {
        preloadListener = listener
    }

    fun setupWithViewPager(viewPager: ViewPager2) {
        // A previous mediator is detached first, so at most one pager callback from this layout
        // stays registered.
        tabLayoutMediator?.detach()
        tabLayoutMediator = ChannelTabLayoutMediator(this, viewPager).also {
            it.attach()
        }
    }

    /**
     * The indicator spans the bottom rows of the view, including the divider band, and the divider
     * is painted over it afterwards. For example, with height 100, indicator 6 and divider 2, the
     * indicator covers 92..100 and the divider covers 98..100.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        if (indicatorRect.width() > 0) {
            indicatorDrawable.setBounds(
                indicatorRect.left,
                height - indicatorDrawable.intrinsicHeight - bottomDivider.intrinsicHeight,
                indicatorRect.right,
                height
            )
            indicatorDrawable.draw(canvas)
        }

        bottomDivider.setBounds(
            0, height - bottomDivider.intrinsicHeight,
            width, height
        )
        bottomDivider.draw(canvas)
    }

    /**
     * When the user scrolls the strip itself, the tab views move, so the indicator is rebuilt from
     * the last pager position and offset to keep it under its tab.
     */
    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        onTabScrolledTo(selectedPosition, selectionOffset)
    }

    /**
     * Blends the edges of tab position and tab position+1 by the offset. For example, with tab
     * 100..200, next tab 200..320 and offset 0.25, the indicator gets 125..230. If the left tab is
     * not laid out, both edges become -1 and the width of 0 hides the indicator. If only the right
     * tab is missing, the indicator stays on the left tab.
     */
    private fun onTabScrolledTo(position: Int, positionOffset: Float) {
        val leftView = findViewHolderForAdapterPosition(position)
        var col0 = leftView?.itemView?.left ?: -1
        var col1 = leftView?.itemView?.right ?: -1

        if (leftView != null && positionOffset > 0f) {
            val rightView = findViewHolderForAdapterPosition(position + 1)
            if (rightView != null) {
                col0 = (leftView.itemView.left * (1 - positionOffset) + rightView.itemView.left * positionOffset).toInt()
                col1 = (leftView.itemView.right * (1 - positionOffset) + rightView.itemView.right * positionOffset).toInt()
            }
        }

        setIndicatorDrawPosition(col0, col1)
    }

    private fun setIndicatorDrawPosition(left: Int, right: Int) {
        // Invalidates only when an edge really moves, so repeated scroll callbacks with the same
        // position cause no redraw.
        if (left != indicatorRect.left || right != indicatorRect.right) {
            indicatorRect.set(left, indicatorRect.top, right, indicatorRect.bottom)
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    private fun onPagerScrolledTo(position: Int, positionOffset: Float) {
        val layoutManager = layoutManager as? LinearLayoutManager ?: return
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        val settlingPosition = this@ChannelTabLayout.settlingPosition
        // During a settle that did not start from a drag, and while the target tab is visible, the
        // strip is pinned to the target. Pages passed on the way do not drag it along, but the
        // indicator still follows the live position below.
        if (!isSettlingByDragging && settlingPosition != null && first <= settlingPosition && last >= settlingPosition) {
            snapTo(settlingPosition, 0f)
        } else {
            snapTo(position, positionOffset)
        }

        selectedPosition = position
        selectionOffset = positionOffset
        onTabScrolledTo(position, positionOffset)
    }

    /**
     * Scrolls so that the tab before position becomes the first tab, clamped to [0, itemCount-2],
     * and shifts it left by offset times the gap between the two tabs. For example, with tab 3 at
     * left 300, tab 4 at left 420, offset 0.5 and 10 items, this gives index 2 and -60 px.
     * Position 0 always uses index 0 and no shift.
     */
    private fun snapTo(position: Int, offset: Float) {
        val adapter = adapter ?: return
        val layoutManager = layoutManager as? LinearLayoutManager ?: return
        var pixelsOffset = 0f
        if (position > 0) {
            val left = findViewHolderForAdapterPosition(position)
            val right = findViewHolderForAdapterPosition(position + 1)
            if (left == null || right == null) {
                // When either tab is not laid out, the strip jumps first and the tabs are looked
                // up again. If they are still missing, the shift stays 0.
                layoutManager.scrollToPositionWithOffset(position, 0)
                val newLeft = findViewHolderForAdapterPosition(position)
                val newRight = findViewHolderForAdapterPosition(position + 1)
                if (newLeft != null && newRight != null) {
                    pixelsOffset = (newLeft.itemView.left - newRight.itemView.left) * offset
                }
            } else {
                pixelsOffset = (left.itemView.left - right.itemView.left) * offset
            }
        }
        layoutManager.scrollToPositionWithOffset(
            (adapter.itemCount - 2).coerceAtLeast(0).coerceAtMost((position - 1).coerceAtLeast(0)),
            pixelsOffset.toInt()
        )
    }

    /**
     * The stored state is read by onPagerSelected to tell whether a selection happened during a
     * settle.
     */
    private fun onPagerScrollStateChanged(state: Int) {
        pagerScrollState = state
        when (state) {
            ViewPager2.SCROLL_STATE_IDLE -> {
                isSettlingByDragging = false
                settlingPosition = null
            }

            ViewPager2.SCROLL_STATE_DRAGGING -> {
                isSettlingByDragging = true
            }

            else -> Unit
        }
    }

    private fun onPagerSelected(position: Int) {
        // A selection that arrives while settling becomes the settle target for onPagerScrolledTo.
        if (pagerScrollState == ViewPager2.SCROLL_STATE_SETTLING) {
            settlingPosition = position
        }
        updateTabSelectedState(position)
    }

    private fun updateTabSelectedState(position: Int) {
        (adapter as? ChannelTabAdapter)?.notifyItemSelected(position)
    }

    /**
     * Holds the pager and the layout only weakly, so it does not keep them alive. Once either one
     * has been collected, the calls that use it are skipped.
     */
    private class ChannelTabLayoutMediator(
        tabLayout: ChannelTabLayout,
        viewPager: ViewPager2
    ) : ViewPager2.OnPageChangeCallback(), OnViewHolderClickListener {

        private val viewPagerRef: WeakReference<ViewPager2> = WeakReference(viewPager)
        private val tabLayoutRef: WeakReference<ChannelTabLayout> = WeakReference(tabLayout)

        private val viewPager: ViewPager2?
            get() = viewPagerRef.get()

        private val tabLayout: ChannelTabLayout?
            get() = tabLayoutRef.get()

        fun attach() {
            viewPager?.registerOnPageChangeCallback(this)
            (tabLayout?.adapter as ConfigurableAdapter).apply {
                eventHub {
                    setOnClickListener(
                        ChannelTabViewHolder::class.java,
                        this@ChannelTabLayoutMediator
                    )
                }
            }
        }

        fun detach() {
            viewPager?.unregisterOnPageChangeCallback(this)
        }

        override fun onClicked(viewHolderEvent: ViewHolderEvent) {
            val position = viewHolderEvent.holder.adapterPosition
            // Moves the pager to the clicked tab's page. The resulting page callbacks then scroll
            // the strip and the indicator. The click listener is told only when the holder's data
            // is a ChannelTab.
            viewPager?.currentItem = position
            val tab = viewHolderEvent.holder.getConfiguration().data as? ChannelTab
            if (tab != null) {
                tabLayout?.clickListener?.onTabClicked(tab)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            tabLayout?.onPagerScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            tabLayout?.onPagerScrolledTo(position, positionOffset)
        }

        override fun onPageSelected(position: Int) {
            tabLayout?.onPagerSelected(position)
        }
    }
}
