/*
 * Wraps an inflated list layout in a popup. Its rows show each category's product-list name in the
 * same order as categoryList, so a row's position indexes straight back into that list. Both
 * listeners are optional fields set after construction. The click listener gets the chosen
 * position and category just before the popup dismisses itself. The display listener is called
 * right after each showAtLocation.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentFlattenCategoryDialogBinding
import com.yahoo.mobile.client.android.ecstore.listener.IProductListCategory
import com.yahoo.mobile.client.android.ecstore.ui.ECPopupWindow

/**
 * A popup that lists every category of a product list at once (the sub-category strip's leading button):
 * a tap on a category tells the listener and closes the popup, as does the close button or a touch outside.
 */
class ECFlattenCategoryPopupWindow(
    context: Context,
    private val categoryList: List<IProductListCategory>
) : ECPopupWindow(context) {

    interface OnFlattenCategoryClickListener {
        fun onFlattenCategoryClicked(position: Int, category: IProductListCategory)
    }

    interface OnFlattenCategoryListDisplayListener {
        fun onFlattenCategoryListDisplay()
    }

    private var clickListener: OnFlattenCategoryClickListener? = null
    private var displayListener: OnFlattenCategoryListDisplayListener? = null

    init {
        val binding = StoFragmentFlattenCategoryDialogBinding.inflate(LayoutInflater.from(context))
        binding.flattenCategoryList.adapter = ArrayAdapter(
            context,
            android.R.layout.simple_list_item_1,
            categoryList.map { it.categoryNameForProductList }
        )
        // The position is valid for categoryList because the adapter was built from a mapping of
        // that same list, one row per category.
        binding.flattenCategoryList.setOnItemClickListener { _, _, position, _ ->
            clickListener?.onFlattenCategoryClicked(position, categoryList[position])
            // The listener runs first, while the popup is still showing, and the popup closes
            // afterwards.
            dismiss()
        }
        binding.btnClose.setOnClickListener { dismiss() }
        contentView = binding.root
        // Uses the full width of the window and only as much height as the list content needs.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setIsDismissByTouchOutside(true)
    }

    fun setOnFlattenCategoryClickListener(listener: OnFlattenCategoryClickListener?) {
        clickListener = listener
    }

    fun setOnFlattenCategoryListDisplayListener(listener: OnFlattenCategoryListDisplayListener?) {
        displayListener = listener
    }

    /**
     * Only this show method is overridden, so only showing through showAtLocation notifies the
     * display listener.
     */
    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        displayListener?.onFlattenCategoryListDisplay()
    }
}
