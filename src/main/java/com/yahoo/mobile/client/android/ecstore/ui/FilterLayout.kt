/*
 * Shows a horizontal strip of filter toggle buttons backed by a RecyclerView and remembers one
 * checked filter. Clicks on a toggle button arrive through the adapter's event hub. A click is
 * ignored when its value matches the current checked filter. Otherwise the filter is marked
 * checked, passed to the adapter, and reported to the listener with its position. setCheckedFilter
 * does the same from code without notifying the listener, then smooth-scrolls to the item. The
 * scroll position can be saved to and restored from a Bundle, and an item decoration adds wider
 * padding at both ends than between items.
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

import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFilterLayoutBinding
import com.yahoo.mobile.client.android.ecstore.listener.IFilter
import com.yahoo.mobile.client.android.ecstore.listener.OnFilterCheckedListener
import com.yahoo.mobile.client.android.ecstore.ui.adapters.FilterAdapter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.FilterToggleButtonViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt

class FilterLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding = StoFilterLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    private val adapter = FilterAdapter()
    private var onFilterCheckedListener: OnFilterCheckedListener? = null
    /**
     * Holds the last filter checked, whether by a click or by setCheckedFilter. Its getValue()
     * result is used to drop repeat clicks.
     */
    private var checkedFilter: IFilter? = null

    private val onFilterChecked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            (event.view as? FilterToggleButton)?.let { view ->
                val filter = view.filter
                // Filters are compared by value, not identity, so a different filter object with
                // the same value as the checked one is still ignored.
                if (filter.getValue() == checkedFilter?.getValue()) {
                    // ignore click if it's the same one
                    return
                }

                // The filter is marked and recorded before the adapter is told, so a second click
                // on it returns early.
                filter.isChecked = true
                checkedFilter = filter

                adapter.setCheckedFilter(filter)
                // The position reported is the holder's adapter position at the moment of the
                // click.
                onFilterCheckedListener?.onFilterChecked(view, event.holder.adapterPosition)
            }
        }
    }

    init {
        with(binding.filterList) {
            layoutManager = this@FilterLayout.layoutManager
            adapter = this@FilterLayout.adapter
            addItemDecoration(FilterItemDecoration())
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Click routing for toggle-button holders is registered once inflation finishes, not in
        // init.
        adapter.eventHub {
            setOnClickListener(FilterToggleButtonViewHolder::class.java, onFilterChecked)
        }
    }

    fun restoreState(state: Bundle) {
        // Reads the same key that saveState writes. Only the scroll position is restored; the
        // checked filter is not part of the saved state.
        layoutManager.onRestoreInstanceState(state.getParcelable(KEY_LAYOUT_MANAGER_STATE))
    }

    fun saveState(state: Bundle) {
        state.putParcelable(KEY_LAYOUT_MANAGER_STATE, layoutManager.onSaveInstanceState())
    }

    fun scrollTo(filter: IFilter) {
        val position = adapter.getFilterPosition(filter)
        // A filter not found in the adapter gives NO_POSITION and is ignored. Unlike
        // setCheckedFilter, this jumps without animating.
        if (position != RecyclerView.NO_POSITION) {
            layoutManager.scrollToPosition(position)
        }
    }

    fun setCheckedFilter(checkedFilter: IFilter) {
        checkedFilter.apply {
            isChecked = true
        }.also {
            this.checkedFilter = it
        }

        // The listener is not called on this path; only a click reports a change.
        adapter.setCheckedFilter(checkedFilter)
        binding.filterList.smoothScrollToPosition(adapter.getFilterPosition(checkedFilter))
    }

    fun setFilters(filters: List<IFilter>) {
        // Replaces the whole list and redraws every item. checkedFilter is kept, so a later click
        // on a filter with the same value is still ignored.
        adapter.clear()
        adapter.addAll(filters)
        adapter.notifyDataSetChanged()
    }

    fun setOnFilterCheckedListener(listener: OnFilterCheckedListener?) {
        this.onFilterCheckedListener = listener
    }

    private class FilterItemDecoration: RecyclerView.ItemDecoration() {

        private val edgePadding = 15.dpInt
        private val itemSpace = 8.dpInt

        /**
         * Example: with four items, the first gets 15dp on the left, and the others get an 8dp gap
         * on the left. The last also gets 15dp on the right. A single item gets 15dp on both
         * sides.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            parent.findContainingViewHolder(view)?.let { holder ->
                if (holder.adapterPosition == 0) {
                    outRect.left = edgePadding
                } else {
                    outRect.left = itemSpace
                }

                // When there is no adapter, itemCount counts as 0.
                if (holder.adapterPosition == (parent.adapter?.itemCount ?: 0) - 1) {
                    outRect.right = edgePadding
                }
            }
        }
    }

    companion object {
        private const val KEY_LAYOUT_MANAGER_STATE = "layout_manager_state"
    }
}
