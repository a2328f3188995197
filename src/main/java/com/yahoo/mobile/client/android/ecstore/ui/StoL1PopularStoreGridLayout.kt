/*
 * Shows a list of popular stores as a grid inside a RecyclerView and passes taps on store cells to
 * one listener set from outside. The constructor reads the column count from XML, defaulting to 6,
 * and uses it for both the grid layout and the prefetch count. It also registers a fixed delegate
 * for clicks on L1PopularStoreViewHolder through the adapter's eventHub. updatePopularStores
 * ignores input equal to the current data. Otherwise it replaces the adapter's contents and
 * redraws.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.recyclerview.widget.GridLayoutManager
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoL1PopularStoreGridLayoutBinding
import com.yahoo.mobile.client.android.ecstore.ui.adapters.L1PopularStoreAdapter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.L1PopularStoreViewHolder
import com.yahoo.mobile.client.android.ecstore.uimodels.PopularStores
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

class StoL1PopularStoreGridLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflating with attachToRoot true makes the bound layout a child of this frame.
     */
    private val binding: StoL1PopularStoreGridLayoutBinding =
        StoL1PopularStoreGridLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    private val storeAdapter: L1PopularStoreAdapter
    private var curPopularStores: PopularStores? = null
    private var clickPopularStoreListener: OnViewHolderClickListener? = null
    /**
     * The adapter gets this delegate once, and the delegate reads clickPopularStoreListener only
     * when a click happens. That lets the listener be set, replaced or cleared later without
     * touching the adapter; while it is null, clicks are dropped.
     */
    private val delegatePopularStoreClicked = object :
        OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            clickPopularStoreListener?.onClicked(event)
        }
    }

    init {
        var columnCount = 6
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.StoL1PopularStoreGridLayout,
            0,
            0
        )
        typedArray.run {
            columnCount = getInteger(R.styleable.StoL1PopularStoreGridLayout_l1_popular_store_grid_columns, 6)
        }
        // The typed array is recycled only after the column count has been copied out of it.
        typedArray.recycle()
        binding.l1PopularStoreGrid.run {
            layoutManager = GridLayoutManager(context, columnCount).apply {
                // Prefetching one row's worth of items.
                initialPrefetchItemCount = columnCount
            }
            // The val is assigned inside run, whose block runs exactly once in place, so Kotlin
            // accepts it as initialized in init.
            storeAdapter = L1PopularStoreAdapter()
            adapter = storeAdapter
            storeAdapter.eventHub {
                setOnClickListener(L1PopularStoreViewHolder::class.java, delegatePopularStoreClicked)
            }
        }
    }

    fun setOnClickListener(listener: OnViewHolderClickListener?) {
        clickPopularStoreListener = listener
    }

    fun updatePopularStores(popularStores: PopularStores?) {
        // The check uses equals, so passing the same or equal data again does nothing. Because the
        // field starts as null, a first call with null also does nothing.
        if (curPopularStores == popularStores) {
            return
        }
        curPopularStores = popularStores
        // Clearing first means null, null stores or an empty list leave an empty grid.
        storeAdapter.clear()
        popularStores?.stores?.let {
            if (it.isNotEmpty()) {
                storeAdapter.addAll(it)
            }
        }
        storeAdapter.notifyDataSetChanged()
    }
}
