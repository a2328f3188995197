/*
 * Displays a horizontal RecyclerView of popular items followed by one footer entry, with
 * horizontal spacing only at the two ends of the row. setItems builds the adapter list from the
 * items plus an appended Int entry. saveState and restoreState put the layout manager's scroll
 * state into a Bundle and read it back under one fixed key.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.AttrRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.databinding.StoDsPopularItemsLayoutBinding
import com.yahoo.mobile.client.android.ecstore.models.PopularItems
import com.yahoo.mobile.client.android.ecstore.ui.adapters.DsPopularItemsAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt

/**
 * Provide a layout which displays a horizontal list of
 * [com.yahoo.mobile.client.android.ecstore.models.PopularItem]s.
 */
class DsPopularItemsLayout
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Kept as a field so its state can be saved and restored independently of the RecyclerView.
    private val itemLayoutManager: LinearLayoutManager = LinearLayoutManager(
        context,
        RecyclerView.HORIZONTAL,
        false
    )

    private val itemAdapter: DsPopularItemsAdapter = DsPopularItemsAdapter()

    private val binding: StoDsPopularItemsLayoutBinding = StoDsPopularItemsLayoutBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )


    val clickableViews: Array<View>
        get() = arrayOf(binding.btnAllPopularItems)

    val clickableRecyclerView: RecyclerView
        get() = binding.popularItemsList

    /**
     * Restore the layout manager state saved by [saveState].
     */
    fun restoreState(states: Bundle) {
        // Expects a Bundle filled by saveState, since it reads the same key.
        itemLayoutManager.onRestoreInstanceState(states.getParcelable(ARG_LAYOUT_MANAGER_STATE))
    }

    fun saveState(states: Bundle) {
        states.putParcelable(ARG_LAYOUT_MANAGER_STATE, itemLayoutManager.onSaveInstanceState())
    }

    /**
     * Init the layout.
     */
    init {
        binding.popularItemsList.apply {
            layoutManager = itemLayoutManager
            adapter = itemAdapter
            // Add space
            addItemDecoration(DsPopularItemsItemDecoration())
        }
    }

    /**
     * Set up content.
     */
    fun setItems(popularItems: PopularItems?) {
        // Null items and an empty list both lead to no submission, which leaves the previously
        // shown list unchanged.
        val itemList = popularItems?.items.orEmpty()
        if (itemList.isNotEmpty()) {
            // Typed as Any so item models and the Int footer entry can share one list. This makes
            // the adapter's count one more than the number of items.
            val items = mutableListOf<Any>().apply {
                addAll(itemList)
                // Footer item
                add(2)
            }

            itemAdapter.submitList(items)
        }
    }

    /**
     * Space between items.
     */
    private class DsPopularItemsItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * Computed once from 7 dp when the decoration is created.
         */
        private val horizontalSpacing = getDpInt(7)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Views without a holder get no offsets.
            parent.findContainingViewHolder(view)?.let {
                val position = it.bindingAdapterPosition
                // Includes the footer. For example, 4 items give size 5, so the footer at position
                // 4 gets the right offset and item 0 gets the left offset.
                val size = (parent.adapter?.itemCount ?: 0)

                // Branches are tried in order, so if a position is both first and last, only the
                // left offset is applied.
                when(position) {

                    // The first - offset left
                    0 -> outRect.left = horizontalSpacing

                    // The last - offset right
                    size - 1 -> outRect.right = horizontalSpacing

                    // other items - no offset
                }
            }
        }
    }

    companion object {
        private const val ARG_LAYOUT_MANAGER_STATE = "layout_manager_state"
    }
}
