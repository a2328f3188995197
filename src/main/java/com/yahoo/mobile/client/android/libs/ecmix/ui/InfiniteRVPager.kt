/*
 * Makes a horizontal pager loop endlessly. The nested adapter puts a copy of the last item before
 * the first and a copy of the first after the last, and maps each position back to the inner
 * adapter. The pager starts on position 1. When scrolling settles on a copy, it jumps without
 * animation to the matching real page. While the view is attached to a window, a carousel
 * animation advances one page per tick. getCurrentPosition and getItemCount report inner-adapter
 * values, not padded ones.
 */
package com.yahoo.mobile.client.android.libs.ecmix.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.ecmix.utils.CarouselAnimation
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job

/**
 * A custom [ECSuperRVPager] that implements infinite loop pagination and carousel animation
 */
@SuppressLint("ClickableViewAccessibility")
class InfiniteRVPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ECSuperRVPager(context, attrs, defStyleAttr) {

    private var carouselAnimationJob: Job? = null
    /**
     * Holds the running animation. It is stopped and cleared before a replacement starts, and
     * again on detach.
     */
    private var carouselAnimation: CarouselAnimation? = null

    init {
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val infinitePagerAdapter = adapter as? RVInfiniteAdapter ?: return

                val realItemCount = infinitePagerAdapter.realItemCount
                // With zero or one item the adapter adds no copies, so there is nothing to jump
                // over.
                if (realItemCount <= 1) {
                    return
                }

                // State 0 is RecyclerView's idle state. With 3 real items (5 padded), a stop on 0
                // (copy of the last) jumps to 3, and a stop on 4 (copy of the first) jumps to 1.
                if (newState == 0) {
                    super@InfiniteRVPager.getCurrentPosition()?.let { position ->
                        if (position == 0) {
                            linearLayoutManager.scrollToPosition(realItemCount)
                        } else if (position == infinitePagerAdapter.itemCount - 1) {
                            linearLayoutManager.scrollToPosition(1)
                        }
                    }
                }
            }
        })
    }

    private fun clearCarouselAnimation() {
        carouselAnimation?.stopAnimation()
        carouselAnimation = null
    }

    /**
     * Converts the padded position to an inner index. With 3 items, 0 becomes 2, 4 becomes 0 and 2
     * becomes 1.
     */
    override fun getCurrentPosition(): Int? {
        return super.getCurrentPosition()?.let { position ->
            return (adapter as? RVInfiniteAdapter)?.getInnerPosition(position)
        }
    }

    override fun getItemCount(): Int? {
        return (adapter as? RVInfiniteAdapter)?.realItemCount
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        setCarouselAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        clearCarouselAnimation()
    }

    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        super.setAdapter(adapter)

        val infinitePagerAdapter = adapter as? RVInfiniteAdapter ?: return
        // Position 0 is the copy of the last item, so paging begins on the first real item at 1.
        if (infinitePagerAdapter.realItemCount > 1) {
            linearLayoutManager.scrollToPosition(1)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setCarouselAnimation() {
        // Stops any previous animation first, so at most one runs.
        clearCarouselAnimation()

        // The count is null when the adapter is not an RVInfiniteAdapter, and then no animation
        // starts.
        getItemCount()?.let { outerItemCount ->
            val wCarousel = WeakReference(this)
            val carouselAnimation = CarouselAnimation(
                outerItemCount,
                {
                    // The callbacks hold the pager only weakly. Any touch invokes the callback
                    // CarouselAnimation supplies, and returning false leaves the touch to normal
                    // handling.
                    wCarousel.get()?.setOnTouchListener { _, _ ->
                        it()
                        false
                    }
                },
                {
                    wCarousel.get()?.switchToNextPage()
                }
            )
            carouselAnimation.startAnimation()
            this.carouselAnimation = carouselAnimation
        }
    }

    /**
     * Works on padded positions. With 5 padded items, from 4 the next index 5 is out of range, so
     * it scrolls to 1.
     */
    fun switchToNextPage() {
        adapter?.let { adapter ->
            super.getCurrentPosition()?.let { position ->
                val nextPosition = position + 1;
                if (nextPosition < adapter.itemCount) {
                    smoothScrollToPosition(nextPosition)
                } else {
                    smoothScrollToPosition(1)
                }
            }
        }
    }

    /**
     * The adapter with infinite scrolling behavior
     */
    class RVInfiniteAdapter(
        val innerAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        ConfigurableAdapter by DefaultConfigurableAdapter() {

        val realItemCount: Int
            get() = innerAdapter.itemCount

        internal fun getInnerPosition(infinitePosition: Int): Int {
            return when (infinitePosition) {
                // Position 0 is the copy of the last item, and the final padded position is the
                // copy of the first.
                0 -> realItemCount - 1
                itemCount - 1 -> 0
                else -> infinitePosition - 1
            }
        }

        override fun getItemViewType(position: Int): Int {
            return innerAdapter.getItemViewType(getInnerPosition(position))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            innerAdapter.onBindViewHolder(holder, getInnerPosition(position))
        }

        /**
         * Each created holder gets the delegated configuration applied.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return innerAdapter.onCreateViewHolder(parent, viewType)
                .also { viewHolder ->
                    configuration.applyTo(viewHolder)
                }
        }

        /**
         * One or zero items get no copies. For example, 3 items become 5.
         */
        override fun getItemCount(): Int {
            val inner = realItemCount
            return if (inner <= 1) {
                inner
            } else {
                inner + 2
            }
        }

    }
}
