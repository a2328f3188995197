/*
 * Adds top spacing above chosen rows of the category L2 home list when the RecyclerView uses a
 * DelegationAdapter. For each child view, getItemOffsets finds the adapter item at that view's
 * position. It uses the item's runtime class as the key into constrainSpacingMap. A matching
 * CompositeDecoSpace then fills outRect and adjusts the view's padding. Items of any other class
 * get no offset and are only logged.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.categoryl2.itemdecoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter
import com.yahoo.mobile.client.android.ecshopping.ui.itemdecoration.CompositeDecoSpace
import com.yahoo.mobile.client.android.ecshopping.uimodels.CategoryL2BrandUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.CategoryL2CouponsUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.CategoryL2PromotionsUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.CategoryL2SubCategoryPreviewUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.SalesChartItemsUiModel
import com.yahoo.mobile.client.share.logging.Log

class CategoryL2HomeItemDecoration(context: Context): RecyclerView.ItemDecoration() {

    companion object {
        private const val TAG = "CategoryL2HomeItemDecoration"
    }

    /**
     * Read once, when the decoration is built, as a whole pixel offset; it is the top gap for
     * every mapped row type.
     */
    private val spacing = context.resources.getDimensionPixelOffset(R.dimen.shp_ds_item_spacing)

    /**
     * Lookups use the exact runtime class, so a subclass of a listed UiModel finds no entry and
     * gets no spacing.
     */
    private val constrainSpacingMap = mapOf<Class<*>, CompositeDecoSpace>(
        (CategoryL2PromotionsUiModel::class.java to CompositeDecoSpace().top(spacing)),
        (CategoryL2CouponsUiModel::class.java to CompositeDecoSpace().top(spacing)),
        (CategoryL2BrandUiModel::class.java to CompositeDecoSpace().top(spacing)),
        (SalesChartItemsUiModel::class.java to CompositeDecoSpace().top(spacing)),
        (CategoryL2SubCategoryPreviewUiModel::class.java to CompositeDecoSpace().top(spacing)),
    )

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Items can only be reached through DelegationAdapter.getItem, so with any other adapter
        // outRect stays as passed in.
        if (parent.adapter !is DelegationAdapter) {
            return
        }
        val currentItemPosition = parent.getChildAdapterPosition(view)
        if ((parent.adapter as DelegationAdapter).getItem(currentItemPosition) == null) {
            return
        }
        val currentViewObjType =
            (parent.adapter as DelegationAdapter).getItem(currentItemPosition)::class.java

        // The CompositeDecoSpace calls run in order: locate against parent and position, then
        // adjustBounds writes the offsets into outRect, then adjustPaddings applies padding to the
        // view.
        if (constrainSpacingMap[currentViewObjType] != null) {
            constrainSpacingMap[currentViewObjType]!!
                .locate(parent, currentItemPosition)
                .adjustBounds(outRect)
                .adjustPaddings(view)
        } else {
            Log.d(
                TAG,
                "${currentViewObjType.simpleName} " +
                        "is not declared in `constrainSpacingMap`."
            )
        }
    }
}
