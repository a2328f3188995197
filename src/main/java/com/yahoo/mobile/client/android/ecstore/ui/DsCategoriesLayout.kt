/*
 * Shows discovery categories in a horizontally scrolling grid of ROW_COUNT rows, plus an
 * all-categories button. init wires DsCategoriesAdapter, a horizontal GridLayoutManager and an
 * item decoration to the recycler view, and setData then passes the category list to the adapter.
 * The decoration works out an item's row from the same ROW_COUNT, so the grid and the spacing stay
 * in step. Callers reach the button and the recycler through public getters to attach click
 * handling.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoDsCategoriesLayoutBinding
import com.yahoo.mobile.client.android.ecstore.models.DsCategories
import com.yahoo.mobile.client.android.ecstore.ui.adapters.DsCategoriesAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset

/**
 * Discovery -- Category List
 */
class DsCategoriesLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Serves both as the grid's span count and as the decoration's modulo, so changing it
         * changes the row count and the spacing rule together.
         */
        private const val ROW_COUNT = 2
    }
    private val categoryAdapter = DsCategoriesAdapter()
    private val binding: StoDsCategoriesLayoutBinding =
        StoDsCategoriesLayoutBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

    init {
        val recyclerView = binding.rvDsCategories
        recyclerView.adapter = categoryAdapter

        val layoutManager = GridLayoutManager(recyclerView.context, ROW_COUNT)
        // GridLayoutManager extends LinearLayoutManager, so this constant applies. The spans then
        // become rows and the list scrolls sideways.
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(DsCategoryItemDecoration())
    }

    /**
     * A new one-element array is built on each access.
     */
    val clickableViews: Array<View>
        get() = arrayOf(binding.btnAllCategories)
    val clickableRecyclerView: RecyclerView
        get() = binding.rvDsCategories

    fun setData(dsCategories: DsCategories) {
        // The category list goes straight to the adapter, with no copying or filtering here.
        categoryAdapter.submitList(dsCategories.dsCategories)
    }

    /**
     * In horizontal scroll grid, it need add horizontal margin.
     */
    class DsCategoryItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * Both margins are resolved from dimension resources once, when the decoration is created.
         */
        private val horizontalMargin = pixelOffset(R.dimen.sto_discovery_category_item_horizontal_margin)
        private val verticalMargin = pixelOffset(R.dimen.sto_discovery_category_item_vertical_margin)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            when {
                // A horizontal grid fills each column top to bottom, so position % ROW_COUNT gives
                // the row. With ROW_COUNT 2, positions 0, 2 and 4 sit in the top row and 1, 3 and
                // 5 in the bottom row. A view already removed from the adapter reports -1, and -1
                // % 2 is -1, so it takes the else branch.
                parent.getChildAdapterPosition(view) % ROW_COUNT == 0 -> {
                    // First row no need vertical margin.
                    outRect.set(0, 0, horizontalMargin, 0)
                }
                else -> {
                    // Except first row, set top and right to apply offset.
                    outRect.set(0, verticalMargin, horizontalMargin, 0)
                }
            }
        }
    }
}
