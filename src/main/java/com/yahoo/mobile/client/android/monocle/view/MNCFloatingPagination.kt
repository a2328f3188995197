/*
 * Shows a floating label with the position of the last visible product and the total product count
 * while a product grid scrolls, then hides it again. setup stores the GridLayoutManager and
 * attaches a scroll listener to the RecyclerView. On each scroll the listener finds the nearest
 * product at or above the last visible row, fades the view in, and rewrites the text from
 * lastVisibleItem and totalCount. When the fade-in ends, a Handler posts a fade-out after the
 * configured delay. setTotalCount must be given a positive value first, or nothing is ever shown.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.ProductListAdapter
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

import kotlin.jvm.JvmOverloads

/**
 * A floating view that shows the pagination info as user scrolls.
 */
internal class MNCFloatingPagination @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Platform short animation time, used for both the fade-in and the fade-out.
     */
    private val animationDuration: Int
    /**
     * Holds milliseconds, as postDelayed expects; it comes from the
     * floatingPaginationDisplayMillis attribute and defaults to 2000.
     */
    private val displaySeconds: Long
    /**
     * True from the start of a fade-out until its end listener sets GONE; show ignores calls in
     * that window, so the view finishes hiding before it can reappear.
     */
    private var fadingOut = false
    private val productCountTextView: TextView

    /**
     * -1 means not set yet; show refuses to display while this is zero or negative.
     */
    private var totalCount = -1
    /**
     * Only the delayed fade-out is posted here, so removeCallbacksAndMessages(null) cancels
     * exactly that.
     */
    private val animationHandler: Handler = Handler()
    /**
     * Null until setup runs; the scroll listener does nothing while it is null.
     */
    private var layoutManager: GridLayoutManager? = null
    /**
     * One-based position shown in the label.
     */
    private var lastVisibleItem = 0

    init {
        inflate(context, R.layout.ymnc_floating_pagination, this)
        animationDuration = resources.getInteger(android.R.integer.config_shortAnimTime)
        val array = context.obtainStyledAttributes(attrs, R.styleable.MNCFloatingPagination)
        try {
            // The read sits inside try so the typed array is recycled in finally even if it
            // throws.
            displaySeconds =
                array.getInt(R.styleable.MNCFloatingPagination_floatingPaginationDisplayMillis, 2000).toLong()
        } finally {
            array.recycle()
        }
        productCountTextView = findViewById(R.id.ymnc_floating_pagination_text)
    }

    private val onScrollListener = object: RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Copied to a local so the mutable property can be smart-cast after the null check.
            val layoutManager = layoutManager
            if (layoutManager != null) {
                val adapter = recyclerView.adapter
                if (adapter is ProductListAdapter) {
                    val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()

                    var latestVisibleProduct: MNCProduct? = null
                    // If no item is visible, findLastVisibleItemPosition returns -1, the range is
                    // empty, and nothing is shown.
                    for (position in lastVisiblePosition downTo 0) {
                        val item = adapter[position]
                        val viewType = adapter.getItemViewType(position)
                        // view type 1 is a product item
                        if (item is MNCProduct && viewType == 1) {
                            latestVisibleProduct = item
                            break
                        }
                    }

                    if (latestVisibleProduct != null) {
                        show()
                        // Converts the zero-based product index to the displayed position, e.g. an
                        // indexOfProducts of 19 is shown as 20.
                        lastVisibleItem = latestVisibleProduct.indexOfProducts + 1
                        updateIndicatorText()
                    }
                }
            }
        }
    }

    /**
     * Clears any pending fade-out before posting a new one, so only one is ever queued.
     */
    private fun dismissAfterTimeout() {
        animationHandler.removeCallbacksAndMessages(null)
        animationHandler.postDelayed({ fadeOut() }, displaySeconds)
    }

    private fun fadeIn(autoDismiss: Boolean) {
        // setListener replaces the listener left by a previous fadeOut, so that end callback
        // cannot fire for this animation.
        animate().alpha(1f).setDuration(animationDuration.toLong())
                .setInterpolator(AccelerateDecelerateInterpolator()).setListener(
                        object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                if (autoDismiss) {
                                    dismissAfterTimeout()
                                }
                            }
                        }
                )
    }

    private fun fadeOut() {
        fadingOut = true
        animate().setDuration(animationDuration.toLong()).setInterpolator(
                AccelerateDecelerateInterpolator()
        ).alpha(0f).setListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(unused: Animator) {
                        visibility = GONE
                        fadingOut = false
                    }
                }
        )
    }

    private fun show(autoDismiss: Boolean = true) {
        // Because a visible view returns here, further scrolling only updates the text and does
        // not extend the display time.
        if (visibility == VISIBLE || fadingOut) {
            return
        }
        if (totalCount <= 0) {
            return
        }

        visibility = VISIBLE
        fadeIn(autoDismiss)
    }

    private fun updateIndicatorText() {
        productCountTextView.text = string(R.string.ymnc_floating_pagination, lastVisibleItem, totalCount)
    }

    /**
     * Cancels the pending fade-out so it does not run on a detached view.
     */
    override fun onDetachedFromWindow() {
        animationHandler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    /**
     * Updates the text immediately; a non-positive count blocks later shows but does not hide a
     * view that is already visible.
     */
    fun setTotalCount(totalCount: Int) {
        this.totalCount = totalCount
        updateIndicatorText()
    }

    fun setup(recyclerView: RecyclerView, layoutManager: GridLayoutManager) {
        this.layoutManager = layoutManager
        recyclerView.addOnScrollListener(onScrollListener)
    }
}
