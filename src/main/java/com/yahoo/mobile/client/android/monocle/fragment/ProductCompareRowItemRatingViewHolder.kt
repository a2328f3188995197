/*
 * Shows a compare-table rating cell. A nonzero average is shown on the rating bar and a zero
 * average shows the empty-state text instead. A triangle mark appears when the cell is selected.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.TableViewHolder
import com.yahoo.mobile.client.android.monocle.view.TriangleCheckView

internal class ProductCompareRowItemRatingViewHolder(
        parent: ViewGroup
): TableViewHolder(parent, R.layout.ymnc_item_product_compare_table_row_item_rating) {

    private val ratingView: AppCompatRatingBar by lazy { itemView.findViewById(R.id.ymnc_table_row_item_rating) }
    private val emptyView: TextView by lazy { itemView.findViewById(R.id.ymnc_table_row_item_rating_empty) }
    /**
     * Unlike the two lazy views, this one is looked up eagerly during construction.
     */
    private val triangleImageView: TriangleCheckView = itemView.findViewById(R.id.ymnc_table_row_item_rating_triangle_check)

    fun bindTo(data: ProductCompareRowItemRating) {
        // Only an exact zero counts as no rating: 0.0 shows the empty text, while 0.1 shows the
        // bar set to 0.1.
        if(data.ratingAvg == 0.0f) {
            emptyView.visibility = View.VISIBLE
            ratingView.visibility = View.GONE
        }else {
            // Each branch sets both visibilities, so a bind never keeps the earlier state of
            // either view.
            emptyView.visibility = View.GONE
            ratingView.visibility = View.VISIBLE

            ratingView.rating = data.ratingAvg
        }

        triangleImageView.visibility = if(data.selected) View.VISIBLE else View.GONE
    }
}
