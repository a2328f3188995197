package com.yahoo.mobile.client.android.monocle.fragment

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import kotlin.math.abs

/**
 * Holds a sort bar with two sort buttons that share one filter set, which it updates to reflect
 * the chosen sort type and whose bottom margin it moves with a slide offset.
 */
class MNCSimilarProductSortBarViewHolder(parent: ViewGroup
) : RecyclerView.ViewHolder(inflateItemView(parent, R.layout.ymnc_item_similar_product_sort_header)) {
    private val containerView:ConstraintLayout  = itemView.findViewById(R.id.ymnc_similar_product_sort_container)
    private val sortByRelevantButton: FilterBarSortButton = itemView.findViewById(R.id.ymnc_similar_product_sort_related)
    private val sortByPriceButton: FilterBarSortButton = itemView.findViewById(R.id.ymnc_similar_product_sort_price_low_to_high)
    /**
     * Base bottom margin in pixels; updateMargin adds a slide-scaled portion of its absolute value
     * to it.
     */
    private val sortBarInitialOffset = pixelOffset(R.dimen.ymnc_similar_products_sort_bar_offset)

    /**
     * The same instance is given to both buttons, so each sees the filter chosen for the other.
     */
    private val filterSet:MNCUiFilterSet = MNCUiFilterSet()

    init {
        sortByRelevantButton.setup(
                listOf(R.id.ymnc_filter_sort_relevant),
                listOf(string(R.string.ymnc_filter_sort_relevant_v2)),
                orderToggle = false
        )

        // Ids and labels are paired by position, so the ascending id takes the first label and the
        // descending id takes the second.
        sortByPriceButton.setup(
                listOf(R.id.ymnc_filter_sort_price_asc, R.id.ymnc_filter_sort_price_desc),
                listOf(string(R.string.ymnc_filter_sort_price), string(R.string.ymnc_filter_sort_price_desc)),
                orderToggle = true
        )
    }

    private fun updateSortType(sortType: MNCSimilarProductsSortType) {
        // Each known sort type updates the filter set with its matching id; any other value leaves
        // the set unchanged, though it is still reassigned below.
        when (sortType) {
            MNCSimilarProductsSortType.Relevant -> {
                filterSet.updateFilter(MNCUiFilter.buildUiFilter {
                    setId(R.id.ymnc_filter_sort_relevant)
                }, true)
            }
            MNCSimilarProductsSortType.PriceAsc -> {
                filterSet.updateFilter(MNCUiFilter.buildUiFilter {
                    setId(R.id.ymnc_filter_sort_price_asc)
                }, true)
            }
            MNCSimilarProductsSortType.PriceDesc -> {
                filterSet.updateFilter(MNCUiFilter.buildUiFilter {
                    setId(R.id.ymnc_filter_sort_price_desc)
                }, true)
            }
            else -> {
            }
        }

        // Assigned after the update so both buttons receive the filter set in its current state.
        sortByRelevantButton.filterSet = filterSet
        sortByPriceButton.filterSet = filterSet
    }

    /**
     * Sets the selected sort first, then positions the bar for the given slide offset.
     */
    fun bindTo(sortType: MNCSimilarProductsSortType, slideOffset: Float) {
        updateSortType(sortType)
        updateMargin(slideOffset)
    }

    /**
     * Both buttons report confirmations to the same listener.
     */
    internal fun setOnFilterConfirmListener(listener : IMNCOnFilterConfirmListener) {
        sortByRelevantButton.setOnFilterConfirmListener(listener)
        sortByPriceButton.setOnFilterConfirmListener(listener)
    }

    // Shifts the sort bar's bottom margin from its initial offset in proportion to the slide offset.
    fun updateMargin(slideOffset: Float) {
        containerView.apply {
            (this.layoutParams as FrameLayout.LayoutParams).let {
                // With an offset of -40 and a slide of 1.0 the margin is -40 + 40 = 0; with 0.5 it
                // is -40 + 20 = -20. toInt drops any fraction.
                it.bottomMargin =  sortBarInitialOffset + (slideOffset * abs(sortBarInitialOffset)).toInt()
                // Setting the params again makes the view apply the new margin in its next layout.
                this.layoutParams = it
            }

        }
    }
}
