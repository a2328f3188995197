/*
 * Listens to product-list scrolling and steps the image carousel of each ad cell to an index
 * derived from how far that cell has moved since it was first seen. onScrolled adds dy to
 * totalScroll. When the scroll is slow, or has moved more than minDistance past the last handled
 * point, it walks adapter.adsViewHolders and turns each cell's origin y and current y into an
 * image index. It then scrolls that cell's inner image RecyclerView to the index. totalScroll, the
 * anchor, the last scroll timestamp and the map of origin y values per cell persist across calls.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.monocle.adapter.MNCProductImageAdapter
import com.yahoo.mobile.client.android.monocle.adapter.ProductListAdapter
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCGridItemViewHolder
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import kotlin.math.abs
import kotlin.math.max

/**
 * This class handles ads behaviors when a list is scrolled by a user.
 */

// The percentage of screen height to auto scroll the ad images to the
// next position.
private const val SCREEN_PERCENTAGE_TO_MOVE = 0.08f

internal class SrpDynamicAdsBehavior(
    private val adapter: ProductListAdapter,
    // The minimum distance to auto scroll the ad images to the next position.
    private val minDistance: Int = getDpInt(45),
    private val percentageToMove: Float = SCREEN_PERCENTAGE_TO_MOVE,
    private val minYPerMillis: Float = 0.8f
) : RecyclerView.OnScrollListener() {

    /**
     * Screen height in pixels, read once from the application context; it sets the jump distance.
     */
    private val screenHeight = ContextRegistry.applicationContext.resources.displayMetrics.heightPixels

    /**
     * The totalScroll value at the last handled pass; while it is 0, only the speed check can
     * trigger handling.
     */
    private var anchorToCalculatePosition: Int = 0
    private var totalScroll: Int = 0
    /**
     * -1 means no scroll has been timed yet; getScrolledDistanceByMs treats it as 0.
     */
    private var scrollTime: Long = -1

    /**
     * Holds the first y seen for each cell key; entries persist for the lifetime of this listener.
     */
    private val originYMap: MutableMap<String, Int> = mutableMapOf()

    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        totalScroll += dy
        if (isTimeToHandleAds(dy)) {
            autoScrollImageForDynamicAds(recyclerView)
            // The anchor moves only after a handled pass, so the distance trigger measures from
            // that point.
            anchorToCalculatePosition = totalScroll
        }
    }

    private fun autoScrollImageForDynamicAds(productRecyclerView: RecyclerView) {
        val productRecyclerViewHeight = productRecyclerView.height

        adapter.adsViewHolders.forEach { productViewHolder ->

            val adapter = productViewHolder.imageRecyclerView.adapter as? MNCProductImageAdapter

            // Carousels with a single image are skipped, since the index modulo 1 is always 0.
            if (adapter != null &&
                adapter.itemCount > 1
            ) {
                val product = productViewHolder.getConfiguration().data as? MNCProduct
                if (product != null) {
                    val currentPositionY = productViewHolder.itemView.y

                    // Only cells whose top y lies in 1 until listHeight minus the image height are
                    // handled, meaning the top sits strictly inside the list and low enough for
                    // the image area to fit.
                    if (isValidY(
                            currentPositionY.toInt(),
                                productRecyclerViewHeight - productViewHolder.imageRecyclerView.height
                        )
                    ) {
                        val position = getPosition(
                            getOriginPositionY(
                                productViewHolder,
                                product,
                                currentPositionY.toInt()
                            ),
                            currentPositionY.toInt(),
                            adapter.itemCount
                        )
                        // A negative currentPosition counts as 0. The carousel scrolls and redraws
                        // on the next animation frame only when the index changes.
                        if (max(0, adapter.currentPosition) != position) {
                            productViewHolder.imageIndicator.postInvalidateOnAnimation()
                            productViewHolder.imageRecyclerView.scrollToPosition(position)
                            productViewHolder.imageRecyclerView.postInvalidateOnAnimation()
                            adapter.currentPosition = position
                        }
                    }
                }
            }
        }
    }

    private fun isValidY(currentY: Int, minCompletelyVisibleHeight: Int): Boolean {
        // `1 until n` excludes both 0 and n; when n is 1 or less the range is empty and this
        // returns false.
        return currentY in 1 until minCompletelyVisibleHeight
    }

    private fun getDistanceToJump(): Int {
        // Example: a 2000 px screen at 0.08 gives 160 px, unless minDistance is larger.
        return max(minDistance, (screenHeight * percentageToMove).toInt())
    }

    private fun getOriginPositionY(
        productViewHolder: MNCGridItemViewHolder,
        product: MNCProduct,
        currentY: Int
    ): Int {
        val key = product.id + productViewHolder.layoutPosition
        // getOrPut stores only the first y seen, so later calls return the original value.
        originYMap.getOrPut(key) { currentY }

        return originYMap[key]!!
    }

    private fun getPosition(originImageY: Int, currentY: Int, totalCount: Int): Int {
        val distanceToJump = getDistanceToJump()
        // Produce ups and downs by remainder.
        return (abs(originImageY - currentY) / distanceToJump) % totalCount
    }

    private fun getScrolledDistanceByMs(dy: Int): Float {
        var scrolledDistanceByMs: Float
        val currentTimeMs = System.currentTimeMillis()
        // On the first call scrollTime is -1, so the gap is the full epoch millisecond count; the
        // speed is then near 0 and counts as slow.
        val timeFromLast = currentTimeMs - max(0L, scrollTime)
        if (timeFromLast > 0) {
            scrollTime = currentTimeMs
            scrolledDistanceByMs = abs(dy) / timeFromLast.toFloat()
        } else {
            // Within the same millisecond the result is -1, which is below any positive
            // minYPerMillis, so handling still runs; scrollTime is not updated.
            scrolledDistanceByMs = -1f
        }

        return scrolledDistanceByMs
    }

    private fun isTimeToHandleAds(distance: Int): Boolean {
        val scrolledDistanceByMs = getScrolledDistanceByMs(distance)
        // `&&` binds tighter than `||`. Handling runs when the scroll is slower than minYPerMillis
        // px per ms (0.8 by default), or when the anchor is set and the scroll has drifted more
        // than minDistance from it.
        return scrolledDistanceByMs < minYPerMillis ||
                anchorToCalculatePosition > 0 &&
                abs(totalScroll - anchorToCalculatePosition) > minDistance
    }
}
