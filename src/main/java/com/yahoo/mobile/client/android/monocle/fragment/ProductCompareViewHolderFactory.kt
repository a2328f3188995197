/*
 * Maps each product-compare table cell's data object to an integer view type, builds the matching
 * view holder for that type, and binds the data to it. getItemViewType classifies the data by its
 * class, createViewHolder turns that integer into a holder, and bindViewHolder dispatches on the
 * holder's class and casts the data to the matching type. The three `when` blocks must stay in
 * step: adding a cell kind needs a new constant plus a branch in each of them.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.view.ViewGroup
import com.yahoo.mobile.client.android.monocle.view.TableViewHolder
import com.yahoo.mobile.client.android.monocle.view.TableViewHolderFactory

class ProductCompareViewHolderFactory : TableViewHolderFactory() {

    /**
     * These values are the keys that createViewHolder switches on, so each must stay unique; they
     * currently run from 0 to 6.
     */
    companion object {
        const val VIEW_TYPE_HEADER_TITLE = 0
        const val VIEW_TYPE_HEADER = 1
        const val VIEW_TYPE_SECTION = 2
        const val VIEW_TYPE_ROW_TITLE = 3
        const val VIEW_TYPE_ROW_ITEM = 4
        const val VIEW_TYPE_ROW_ITEM_RATING = 5
        const val VIEW_TYPE_ROW_ITEM_TAGS = 6
    }

    /**
     * These getters return the same constants that getItemViewType gives for the header title,
     * section and row title data classes.
     */
    override fun getHeaderTitleViewType(): Int {
        return VIEW_TYPE_HEADER_TITLE
    }

    override fun getSectionViewType(): Int {
        return VIEW_TYPE_SECTION
    }

    override fun getRowTitleViewType(): Int {
        return VIEW_TYPE_ROW_TITLE
    }

    /**
     * Data of any class not listed fails fast; for example, passing a String throws with the
     * message "Unsupported view type for String".
     */
    override fun getItemViewType( data: Any): Int {
        return when (data) {
            is ProductCompareHeaderTitle -> VIEW_TYPE_HEADER_TITLE
            is ProductCompareHeader -> VIEW_TYPE_HEADER
            is ProductCompareSection -> VIEW_TYPE_SECTION
            is ProductCompareRowTitle -> VIEW_TYPE_ROW_TITLE
            is ProductCompareRowItem -> VIEW_TYPE_ROW_ITEM
            is ProductCompareRowItemRating -> VIEW_TYPE_ROW_ITEM_RATING
            is ProductCompareRowItemTags -> VIEW_TYPE_ROW_ITEM_TAGS
            else -> throw IllegalStateException("Unsupported view type for ${data.javaClass.simpleName}")
        }
    }

    /**
     * Only the seven constants are accepted, so any other integer throws instead of returning a
     * holder.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER_TITLE -> ProductCompareHeaderTitleViewHolder(parent)
            VIEW_TYPE_HEADER -> ProductCompareHeaderViewHolder(parent)
            VIEW_TYPE_SECTION -> ProductCompareSectionViewHolder(parent)
            VIEW_TYPE_ROW_TITLE -> ProductCompareRowTitleViewHolder(parent)
            VIEW_TYPE_ROW_ITEM -> ProductCompareRowItemViewHolder(parent)
            VIEW_TYPE_ROW_ITEM_RATING -> ProductCompareRowItemRatingViewHolder(parent)
            VIEW_TYPE_ROW_ITEM_TAGS -> ProductCompareRowItemTagsViewHolder(parent)
            else -> throw IllegalStateException("Unsupported view type $viewType")
        }
    }

    /**
     * A holder of an unlisted class is silently left unbound. The cast throws ClassCastException
     * unless the data has the class that produced this holder's view type.
     */
    override fun bindViewHolder(holder: TableViewHolder, position: Int, data: Any) {
        when (holder) {
            is ProductCompareHeaderTitleViewHolder -> holder.bindTo(data as ProductCompareHeaderTitle)
            is ProductCompareHeaderViewHolder -> holder.bindTo(data as ProductCompareHeader)
            is ProductCompareSectionViewHolder -> holder.bindTo(data as ProductCompareSection)
            is ProductCompareRowTitleViewHolder -> holder.bindTo(data as ProductCompareRowTitle)
            is ProductCompareRowItemViewHolder -> holder.bindTo(data as ProductCompareRowItem)
            is ProductCompareRowItemRatingViewHolder -> holder.bindTo(data as ProductCompareRowItemRating)
            is ProductCompareRowItemTagsViewHolder -> holder.bindTo(data as ProductCompareRowItemTags)
        }
    }

}
