/*
 * Splits a store list into fixed-size pages inside a ViewPager, where each page is a
 * StoL1PopularStoreGridLayout showing one page of stores. The private adapter owns the page list
 * and builds a fresh grid for each page it instantiates. It sends that grid's clicks through one
 * delegate to whatever listener the outer layout set. A touch listener reports the start and end
 * of drags to an optional scrolling listener. updatePopularStores rebuilds the pages when the
 * store data changes and jumps to the first page when the category changes. saveStates and
 * restoreState keep the pager's state in a Bundle under one shared key.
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
import androidx.viewpager.widget.PagerAdapter
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemL1PopularStoreGridBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoL1PopularStorePagerLayoutBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnViewPagerScrollingListener
import com.yahoo.mobile.client.android.ecstore.models.Category
import com.yahoo.mobile.client.android.ecstore.models.L1SubCategories
import com.yahoo.mobile.client.android.ecstore.uimodels.PopularStores
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt

class StoL1PopularStorePagerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: StoL1PopularStorePagerLayoutBinding =
        StoL1PopularStorePagerLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    private val storeAdapter: L1PopularStorePagerAdapter
    private var curPopularStores: PopularStores? = null
    private var curL1Category: Category? = null
    private var viewPagerScrollingListener: OnViewPagerScrollingListener? = null
    /**
     * This flag makes the scrolling listener get one true per drag and one false at its end,
     * instead of a call per move event.
     */
    private var isScrolling = false

    @SuppressLint("ClickableViewAccessibility") // We are not doing click action here.
    private val onTouchListener: OnTouchListener = object : OnTouchListener {
        // The first ACTION_MOVE reports scrolling, and UP or CANCEL reports the end only if a move
        // was seen, so a plain tap produces no callbacks. Returning false leaves the event for the
        // pager to handle itself.
        override fun onTouch(v: View, event: MotionEvent): Boolean {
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
            return false
        }
    }

    init {
        // If the attribute is absent, 6 is used; this value also becomes the number of stores per
        // page.
        var columnCount = 6
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.StoL1PopularStorePagerLayout,
            0,
            0
        )
        typedArray.run {
            columnCount = getInteger(R.styleable.StoL1PopularStorePagerLayout_l1_popular_store_page_columns, 6)
        }
        typedArray.recycle()
        binding.l1PopularStorePager.run {
            // With clipToPadding off, pages can draw into the 12dp side padding set below.
            clipToPadding = false
            pageMargin = 12.getDpInt()

            val padding = 12.getDpInt()
            // Only the left and right padding change; the existing top and bottom padding are
            // kept.
            setPadding(padding, paddingTop, padding, paddingBottom)

            offscreenPageLimit = 0
            enableSelectionIndicator(true)
            setOnTouchListener(onTouchListener)

            // itemsPerPage equals columnCount, so one page holds as many stores as the configured
            // columns.
            storeAdapter = L1PopularStorePagerAdapter(columnCount)
            adapter = storeAdapter
        }
    }

    /**
     * This reads the key written by saveStates, so the two key strings must match.
     */
    fun restoreState(states: Bundle) {
        binding.l1PopularStorePager.onRestoreInstanceState(states.getParcelable("view_pager_state"))
    }

    fun saveStates(states: Bundle) {
        states.putParcelable("view_pager_state", binding.l1PopularStorePager.onSaveInstanceState())
    }

    private class L1PopularStorePagerAdapter(private val itemsPerPage: Int) : PagerAdapter() {
        private val pages = mutableListOf<PopularStores>()
        private var l1PopularStoreClickListener: OnViewHolderClickListener? = null
        /**
         * Every page's grid gets this same delegate, which reads the listener at click time, so a
         * listener set later also applies to pages already on screen.
         */
        private val delegateStoreClicked = object : OnViewHolderClickListener {
            override fun onClicked(event: ViewHolderEvent) {
                l1PopularStoreClickListener?.onClicked(event)
            }
        }

        fun setOnClickListener(listener: OnViewHolderClickListener?) {
            l1PopularStoreClickListener = listener
        }

        override fun getCount(): Int = pages.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The grid is inflated unattached, added to the container by hand, and its root is
            // returned as the page key, which isViewFromObject matches by identity.
            val paginationBinding = StoItemL1PopularStoreGridBinding.inflate(LayoutInflater.from(container.context), container, false)
            paginationBinding.run {
                l1PopularStoreGridLayout.run {
                    setOnClickListener(delegateStoreClicked)
                    updatePopularStores(pages[position])
                }
                container.addView(root)
                return root
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        /**
         * Returning POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so
         * each page rebinds to the rebuilt page list.
         */
        override fun getItemPosition(obj: Any): Int = POSITION_NONE

        fun updatePopularStores(popularStores: PopularStores?) {
            val stores = popularStores?.stores ?: listOf()
            // Null or empty input leaves no pages.
            pages.clear()
            if (stores.isEmpty()) return
            // This is ceiling division: with 14 stores and 6 per page, 14/6 gives 2, and the
            // remainder of 2 adds a page, for 3 pages.
            val pageCount = stores.size / itemsPerPage + if(stores.size % itemsPerPage != 0) 1 else 0
            for(i in 0 until pageCount) {
                // For i = 2 this takes indexes 12 until min(14, 18) = 14, which is two stores. The
                // result is copied into a new mutable list, so adding fillers does not change the
                // source list.
                val pageStores = stores.subList(i * itemsPerPage, minOf(stores.size, (i + 1) * itemsPerPage)).toMutableList()
                // Empty PopularStore entries pad a short last page up to itemsPerPage; in the
                // example 6 - 2 = 4 fillers are added.
                repeat(itemsPerPage - pageStores.size) {
                    val filler = L1SubCategories.PopularStore()
                    pageStores.add(filler)
                }
                // Each page keeps the category name of the whole list.
                val page = PopularStores(popularStores?.categoryName, pageStores)
                pages.add(page)
            }
        }
    }

    fun setOnViewPagerScrollingListener(listener: OnViewPagerScrollingListener?) {
        viewPagerScrollingListener = listener
    }

    fun setOnClickListener(listener: OnViewHolderClickListener?) {
        storeAdapter.setOnClickListener(listener)
    }

    fun updatePopularStores(l1Category: Category?, popularStores: PopularStores?) {
        // Store data and category are checked separately, so a new category resets the page even
        // when the stores are equal.
        if (curPopularStores != popularStores) {
            curPopularStores = popularStores
            storeAdapter.updatePopularStores(popularStores)
            storeAdapter.notifyDataSetChanged()
        }

        // reset pager position to first page if necessary
        if (curL1Category != l1Category) {
            curL1Category = l1Category
            // Jumping to page 0 only when the category differs keeps the user's page across
            // repeated calls for the same category.
            binding.l1PopularStorePager.currentItem = 0
        }
    }
}
