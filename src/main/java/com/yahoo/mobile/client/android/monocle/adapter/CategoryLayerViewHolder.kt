/*
 * Renders one row of a category list in which the row at selectedPosition is the current choice.
 * bindTo fills in the name and the count, then three helpers restyle the row by comparing the
 * holder's adapterPosition with selectedPosition. Rows two or more above the selection get a
 * background drawable, and rows below it get a longer indent text. Only the selected row shows the
 * check mark and the selected text state.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.util.StringUtils

class CategoryLayerViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_category_layer)) {

    /**
     * Each view is looked up from itemView on first use and then cached for this holder.
     */
    private val dummyIndent by lazy { itemView.findViewById<TextView>(R.id.ymnc_listitem_cl_indent) }
    private val productNumber by lazy { itemView.findViewById<TextView>(R.id.ymnc_listitem_cl_product_count) }
    private val categoryName by lazy { itemView.findViewById<TextView>(R.id.ymnc_listitem_cl_category_name) }
    private val checkBox by lazy { itemView.findViewById<ImageView>(R.id.ymnc_listitem_cl_checkbox) }

    init {
        // Registers the whole row as a clickable view with the listing event hub.
        eventHub {
            setClickableViews(itemView)
        }
    }

    /**
     * Example: with selectedPosition 3, rows 0 and 1 get the filter bar background, and rows 2 and
     * later have it cleared. Clearing with 0 keeps a recycled holder from keeping an old
     * background.
     */
    private fun setUpItemDivider(selectedPosition: Int) {
        when {
            adapterPosition <= selectedPosition - 2 -> itemView.setBackgroundResource(R.drawable.ymnc_filterbar_background)
            else -> itemView.setBackgroundResource(0)
        }
    }

    /**
     * Example with selectedPosition 2: rows 0 and 1 get empty text, row 2 gets the one-character
     * text, and rows 3 and later get the two-character text. With selectedPosition 0, row 0 stays
     * empty and every later row gets one character.
     */
    private fun setUpItemIndent(selectedPosition: Int) {
        when {
            adapterPosition > selectedPosition -> {
                if (selectedPosition == 0) {
                    dummyIndent.text = "全"
                } else {
                    dummyIndent.text = "全部"
                }
            }
            else -> dummyIndent.text = ""
        }

        // Runs after the when, so it replaces the empty text the selected row got from the else
        // branch.
        if (selectedPosition > 0 && adapterPosition == selectedPosition) {
            dummyIndent.text = "全"
        }
    }


    /**
     * Both branches set all three properties, so a recycled holder never keeps the check mark or
     * selected state of another row.
     */
    private fun setUpItemTextColorAndCheckbox(selectedPosition: Int) = when {
        adapterPosition == selectedPosition -> {
            checkBox.visibility = View.VISIBLE
            categoryName.isSelected = true
            productNumber.isSelected = true
        }
        else -> {
            checkBox.visibility = View.GONE
            categoryName.isSelected = false
            productNumber.isSelected = false
        }
    }

    fun bindTo(category: MNCCategory, selectedPosition: Int, currentProductCount: Long) {
        // MNCCategory.None marks the all-categories row, which shows a fixed string resource
        // instead of its decoded title.
        val isAll = category == MNCCategory.None
        categoryName.text = if (isAll) string(R.string.ymnc_search_global) else StringUtils.decodeHtmlText(category.title)

        // The selected row shows the caller's currentProductCount, while other rows show their own
        // productCount. A count of zero or less, or a selected fake category other than None,
        // gives empty text.
        val countText = when (adapterPosition) {
            selectedPosition -> when {
                category != MNCCategory.None && category.isFake -> ""
                currentProductCount > 0 -> currentProductCount.toString()
                else -> ""
            }
            else -> when {
                category.productCount <= 0 -> ""
                else -> category.productCount.toString()
            }
        }
        productNumber.text = countText

        // All three helpers read adapterPosition, so they give correct results only when the
        // holder has a position in the adapter.
        setUpItemTextColorAndCheckbox(selectedPosition)
        setUpItemDivider(selectedPosition)
        setUpItemIndent(selectedPosition)
    }
}
