/*
 * Splits a `SubCategories` list into fixed-size pages and shows each page as a
 * `StoL3CategoryGridLayout` inside a pager. Each page holds two rows: the
 * `l3_category_page_columns` attribute (default 6) times 2. A touch listener reports the start and
 * the end of each drag gesture once each. Click listeners and the shared view pool are stored in
 * the inner adapter and handed to each grid page when that page is created. `updateL3Categories`
 * rebuilds the pages when the categories change and moves back to the first page when the L1
 * category changes. `saveState` and `restoreState` share the key "view_pager_state".
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.AttrRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemL3CategoryGridBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoL3CategoryPagerLayoutBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnViewPagerScrollingListener
import com.yahoo.mobile.client.android.ecstore.models.Category
import com.yahoo.mobile.client.android.ecstore.models.SubCategories
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt

/**
 * A ViewPager that renders a paging of L3 Categories
 */
class StoL3CategoryPagerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: StoL3CategoryPagerLayoutBinding =
        StoL3CategoryPagerLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The adapter that manages each L3 Category grid page
     */
    private val categoryAdapter: L3CategoryPagerAdapter

    private var curL3Categories: SubCategories? = null
    private var curL1Category: Category? = null

    private var viewPagerScrollingListener: OnViewPagerScrollingListener? = null

    /**
     * This flag makes the listener hear `true` only on the first `ACTION_MOVE` of a gesture, and
     * `false` only once on `ACTION_UP` or `ACTION_CANCEL`.
     */
    private var isScrolling = false

    @SuppressLint("ClickableViewAccessibility")
    private val onTouchListener = object : View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_MOVE -> {
                    if (!isScrolling) {
                        isScrolling = true

                        viewPagerScrollingListener?.onViewPagerScrolling(true)
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (isScrolling) {
                        isScrolling = false

                        viewPagerScrollingListener?.onViewPagerScrolling(false)
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the pager still does its own paging.
            return false
        }
    }

    init {
        val styleable = R.styleable.StoL3CategoryPagerLayout
        val typedArray = context.obtainStyledAttributes(attrs, styleable, 0, 0)

        val columns = typedArray.getInteger(R.styleable.StoL3CategoryPagerLayout_l3_category_page_columns, 6)

        typedArray.recycle()

        binding.l3CategoryPager.apply {
            this.clipToPadding = false
            // With `clipToPadding` off, neighbouring pages can draw into the 12 dp side padding,
            // separated by this 13 dp margin.
            this.pageMargin = getDpInt(13)
            this.setPadding(
                getDpInt(12),
                paddingTop,
                getDpInt(12),
                paddingBottom
            )
            this.offscreenPageLimit = 0
            this.enableSelectionIndicator(true)
            this.setOnTouchListener(onTouchListener)

            // Each page holds two rows of cells, for example 12 categories with the default 6
            // columns.
            categoryAdapter = L3CategoryPagerAdapter(columns * 2)
            adapter = categoryAdapter
        }
    }

    fun restoreState(bundle: Bundle) {
        binding.l3CategoryPager.onRestoreInstanceState(bundle.getParcelable("view_pager_state"))
    }

    fun saveState(states: Bundle) {
        states.putParcelable("view_pager_state", binding.l3CategoryPager.onSaveInstanceState())
    }

    fun setOnClickListener(listener: OnViewHolderClickListener?) {
        categoryAdapter.setOnClickListener(listener)
    }

    fun setOnViewPagerScrollingListener(listener: OnViewPagerScrollingListener?) {
        viewPagerScrollingListener = listener
    }

    fun setSharedRecycledViewPool(viewPool: RecyclerView.RecycledViewPool?) {
        categoryAdapter.setSharedRecycledViewPool(viewPool)
    }

    fun updateL3Categories(l1Category: Category, l3Categories: SubCategories) {
        // `notifyDataSetChanged` works together with `getItemPosition` returning `POSITION_NONE`,
        // so every page that exists is rebuilt from the new page list.
        if (curL3Categories != l3Categories) {
            // Only update adapter data if the L3 categories do not match
            curL3Categories = l3Categories
            categoryAdapter.updateL3Categories(l3Categories)
            categoryAdapter.notifyDataSetChanged()
        }

        // This check is separate from the one above, so new L3 data under the same L1 keeps the
        // current page. On the first call `curL1Category` is null, so the pager always moves to
        // page 0.
        if (curL1Category != l1Category) {
            // Reset page to 0 if the L1 categories do not match
            curL1Category = l1Category
            binding.l3CategoryPager.currentItem = 0
        }
    }

    // Manages paging of the L3 Category grids
    // An adapter page is configured with StoItemL3CategoryGridBinding
    private class L3CategoryPagerAdapter(
        private val itemsPerPage: Int
    ) : PagerAdapter() {

        private var l3CategoryClickListener: OnViewHolderClickListener? = null

        private var sharedRecycledViewPool: RecyclerView.RecycledViewPool? = null

        private val pages: MutableList<SubCategories> = mutableListOf()

        /**
         * Every page receives this same delegate, so a later `setOnClickListener` reaches pages
         * that already exist.
         */
        private val delegateL3CategoryClicked = object : OnViewHolderClickListener {
            override fun onClicked(event: ViewHolderEvent) {
                l3CategoryClickListener?.onClicked(event)
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The object here is the root view that `instantiateItem` returned, which
            // `isViewFromObject` matches by identity.
            container.removeView(`object` as View)
        }

        override fun getCount() = pages.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val binding = StoItemL3CategoryGridBinding.inflate(
                LayoutInflater.from(container.context),
                container,
                false
            )

            binding.l3CategoryGridLayout.apply {
                // A page uses the pool held when it is created. A pool set later only reaches
                // pages created after that.
                setSharedRecycledViewPool(sharedRecycledViewPool)
                setOnClickListener(delegateL3CategoryClicked)
                // Each entry in `pages` always holds exactly `itemsPerPage` categories, because
                // the last page is padded.
                updateL3Categories(pages[position])
            }

            container.addView(binding.root)
            return binding.root
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun getItemPosition(`object`: Any): Int {
            // Returning `POSITION_NONE` makes the pager destroy and re-create every page on each
            // data change.
            return POSITION_NONE
        }

        fun setOnClickListener(listener: OnViewHolderClickListener?) {
            l3CategoryClickListener = listener
        }

        fun setSharedRecycledViewPool(viewPool: RecyclerView.RecycledViewPool?) {
            // The pool is only stored here. It is applied in `instantiateItem`.
            sharedRecycledViewPool = viewPool
        }

        fun updateL3Categories(l3Categories: SubCategories?) {
            val categories = l3Categories?.categories ?: emptyList()
            // Null or empty input leaves no pages.
            pages.clear()
            if (categories.isEmpty()) {
                return
            }

            // This is ceiling division: 25 categories with 12 per page gives 2 + 1 = 3 pages, and
            // 24 categories gives exactly 2.
            val pageCount = categories.size / itemsPerPage + (if (categories.size % itemsPerPage != 0) 1 else 0)
            for (page in 0 until pageCount) {
                // For page 2 of 25 categories, the range is 24 until min(25, 36) = 25, which is
                // one category. `toMutableList` copies the range, so the padding below does not
                // change the input list.
                val pageCategories: MutableList<Category> = categories.subList(
                    page * itemsPerPage, // inclusive
                    categories.size.coerceAtMost((page + 1) * itemsPerPage) // exclusive
                ).toMutableList()

                // Keep grid pages aligned by padding the last page with empty categories
                val emptyCells = itemsPerPage - pageCategories.size
                // Only the last page can be short. In the 25-category example it gets 12 - 1 = 11
                // empty `Category()` cells.
                for (i in 0 until emptyCells) {
                    pageCategories.add(Category())
                }

                // `pages` was cleared above, so the list is rebuilt from nothing on every call.
                pages.add(SubCategories(pageCategories))
            }

            // adapter#notifyDataChanged is called in category layout
        }
    }
}
