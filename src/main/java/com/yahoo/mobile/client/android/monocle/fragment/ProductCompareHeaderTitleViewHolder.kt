/*
 * Renders the title cell of the product compare table, made of a checkbox icon and its label. At
 * construction both views are registered with the event hub as clickable views. bindTo then shows
 * both views as selected exactly when showSameSpecValues is false.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.TableViewHolder

internal class ProductCompareHeaderTitleViewHolder(
    parent: ViewGroup
) : TableViewHolder(parent, R.layout.ymnc_item_product_compare_table_header_title) {

    private val checkboxIcon: ImageView by lazy { itemView.findViewById(R.id.ymnc_table_header_title_check_box) }
    private val labelView: AppCompatTextView by lazy { itemView.findViewById(R.id.ymnc_table_header_title_check_box_label) }

    init {
        eventHub {
            setClickableViews(checkboxIcon, labelView)
        }
    }

    fun bindTo(data: ProductCompareHeaderTitle) {
        // Selection is the inverse of the flag, so showSameSpecValues = false marks both views
        // selected; the two views always share one state.
        checkboxIcon.isSelected = !data.showSameSpecValues
        labelView.isSelected = !data.showSameSpecValues
    }
}
