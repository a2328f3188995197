/*
 * Holds a grid RecyclerView of browsed sub-categories inside a FrameLayout. The column count comes
 * from an XML attribute, defaulting to 3, and is fixed once the layout manager is built in init.
 * updateBrowsedSubCategories swaps the adapter's contents only when the new data is not equal to
 * the last data applied, which avoids redundant full refreshes. The inner RecyclerView is exposed
 * so callers can attach click handling.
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
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoBrowsedSubCategoriesLayoutBinding
import com.yahoo.mobile.client.android.ecstore.models.BrowsedSubCategories
import com.yahoo.mobile.client.android.ecstore.ui.adapters.L3CategoryAdapter

class StoBrowsedSubCategoriesLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates the layout attached to this view, so the grid becomes this layout's child.
     */
    private val binding = StoBrowsedSubCategoriesLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    private val categoryAdapter: L3CategoryAdapter
    private val categoryLayoutManager: GridLayoutManager

    init {
        // Reads the column count, defaulting to 3 when the attribute is absent, then recycles the
        // TypedArray so it can be reused.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StoBrowsedSubCategoriesLayout, 0, 0)
        val columnCount = typedArray.getInteger(R.styleable.StoBrowsedSubCategoriesLayout_browsed_sub_category_grid_columns, 3)
        typedArray.recycle()

        val recyclerView = binding.browsedSubCategoriesGrid
        categoryLayoutManager = GridLayoutManager(context, columnCount)
        recyclerView.layoutManager = categoryLayoutManager
        categoryAdapter = L3CategoryAdapter()
        recyclerView.adapter = categoryAdapter
    }

    /**
     * The last data applied. It starts as null, so the first update always refreshes.
     */
    private var curBrowsedSubCategories: BrowsedSubCategories? = null

    fun updateBrowsedSubCategories(browsedSubCategories: BrowsedSubCategories) {
        // Uses equals, so equal data skips the clear and refresh even when the instance is new.
        val istheSame = curBrowsedSubCategories == browsedSubCategories
        if (!istheSame) {
            curBrowsedSubCategories = browsedSubCategories

            categoryAdapter.clear()
            val categories = browsedSubCategories.browsedSubCategories
            // A null or empty list leaves the adapter cleared, so the grid shows nothing after the
            // refresh.
            if (!categories.isNullOrEmpty()) {
                categoryAdapter.addAll(categories)
            }
            categoryAdapter.notifyDataSetChanged()
        }
    }


    val clickableRecycleView: RecyclerView
        get() = binding.browsedSubCategoriesGrid
}
