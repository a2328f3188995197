/*
 * Shows one page of categories as a RecyclerView grid, with the column count read from the
 * `l3_category_grid_columns` styled attribute (default 6), and fills it through
 * `L3CategoryAdapter`. The pager adapter in `StoL3CategoryPagerLayout` creates one of these for
 * each page, then passes in a shared view pool, a click listener and that page's categories.
 * Clicks on `L3CategoryViewHolder` items go to a fixed delegate, which passes them on to whatever
 * listener is set at the time. Updates are skipped when the new `SubCategories` equals the current
 * one.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.annotation.AttrRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoL3CategoryGridLayoutBinding
import com.yahoo.mobile.client.android.ecstore.models.SubCategories
import com.yahoo.mobile.client.android.ecstore.ui.adapters.L3CategoryAdapter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.L3CategoryViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

/**
 * A Layout that renders a Grid of L3 Categories in a RecyclerView.
 * This is expected to be used inside of an [StoL3CategoryPagerLayout].
 */
class StoL3CategoryGridLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: StoL3CategoryGridLayoutBinding =
        StoL3CategoryGridLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    private val categoryAdapter: L3CategoryAdapter

    private var curL3Categories: SubCategories? = null

    private var clickL3CategoryListener: OnViewHolderClickListener? = null

    private var sharedRecycledViewPool: RecyclerView.RecycledViewPool? = null

    /**
     * This delegate is registered with the adapter's event hub once, in init. Because it reads the
     * mutable field at click time, `setOnClickListener` can replace or clear the listener later
     * without registering again.
     */
    private val delegateCategoryClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            clickL3CategoryListener?.onClicked(event)
        }
    }

    init {
        val styleable = R.styleable.StoL3CategoryGridLayout
        val typedArray = context.obtainStyledAttributes(attrs, styleable, 0, 0)

        // If the attribute is not set, the grid uses 6 columns.
        val columns = typedArray.getInteger(R.styleable.StoL3CategoryGridLayout_l3_category_grid_columns, 6)

        typedArray.recycle()

        binding.l3CategoryGrid.apply {
            layoutManager = GridLayoutManager(context, columns).also {
                // The layout manager prefetches two rows of items up front, for example 12 items
                // when there are 6 columns.
                it.initialPrefetchItemCount = columns * 2
            }
            categoryAdapter = L3CategoryAdapter()
            adapter = categoryAdapter
        }

        categoryAdapter.eventHub {
            setOnClickListener(L3CategoryViewHolder::class.java, delegateCategoryClicked)
        }
    }

    fun setOnClickListener(listener: OnViewHolderClickListener?) {
        clickL3CategoryListener = listener
    }

    fun setSharedRecycledViewPool(viewPool: RecyclerView.RecycledViewPool?) {
        // A null pool leaves the current pool in place. Passing the pool that is already set does
        // not call `setRecycledViewPool` again.
        if (viewPool != null && viewPool != sharedRecycledViewPool) {
            binding.l3CategoryGrid.setRecycledViewPool(viewPool)
            sharedRecycledViewPool = viewPool
        }
    }

    fun updateL3Categories(l3Categories: SubCategories?) {
        // This check uses equality on `SubCategories`, so equal data skips the clear and the
        // notify.
        if (curL3Categories != l3Categories) {
            // Only update adapter data if the L3 categories do not match
            curL3Categories = l3Categories
            categoryAdapter.clear()

            // Null input is handled like an empty list: the adapter is cleared and
            // `contentDescription` keeps its old value.
            val categories = l3Categories?.categories ?: emptyList()
            if (categories.isNotEmpty()) {
                // Add all Categories into Category adapter
                categoryAdapter.addAll(categories)
                // The grid's `contentDescription` is set to the `categoryId` of the first category
                // on this page.
                binding.l3CategoryGrid.contentDescription = categories.first().categoryId
            }
            // This call also runs when the input is empty, so a grid that held categories is drawn
            // empty.
            categoryAdapter.notifyDataSetChanged()
        }
    }
}
