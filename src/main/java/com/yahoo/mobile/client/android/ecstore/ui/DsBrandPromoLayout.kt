/*
 * Shows promoted brands in a horizontally scrolling two-row grid, with an optional main brand
 * first. setData flattens a PromoBrands into one list, stamps each entry with a businessPosition,
 * and hands the list to DsBrandsPromoAdapter. The span lookup built in init reads that same
 * adapter so that the main brand fills both rows. A private item decoration adds a gap after and
 * below every cell.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoDsBrandPromoLayoutBinding
import com.yahoo.mobile.client.android.ecstore.models.MainPromoBrand
import com.yahoo.mobile.client.android.ecstore.models.PromoBrand
import com.yahoo.mobile.client.android.ecstore.models.PromoBrands
import com.yahoo.mobile.client.android.ecstore.ui.adapters.DsBrandsPromoAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt

/**
 * Discovery -- horizontal grid of promoted brands
 */
class DsBrandPromoLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding: StoDsBrandPromoLayoutBinding =
        StoDsBrandPromoLayoutBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

    /**
     * Exposes the inner list so callers can attach click handling; it is the same recycler
     * configured in init.
     */
    val clickableRecyclerView: StoRecyclerView
        get() = binding.dsBrandPromoRecyclerView

    private val brandAdapter = DsBrandsPromoAdapter()

    init {
        // With horizontal orientation the span count of 2 means two rows, so a span size of 2
        // makes a cell take the full column height.
        val layoutManager = GridLayoutManager(context, 2).also {
            it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The lookup indexes the adapter's current contents, so sizes follow whatever
                    // setData last loaded. A MainPromoBrand spans both rows and any other item
                    // takes one.
                    val item = brandAdapter[position]
                    if (item is MainPromoBrand) {
                        return 2
                    }
                    return 1
                }
            }
        }
        layoutManager.orientation = GridLayoutManager.HORIZONTAL
        with(binding.dsBrandPromoRecyclerView) {
            this.layoutManager = layoutManager
            adapter = brandAdapter
            addItemDecoration(BrandPromoItemDecoration())
        }
    }

    fun setData(brands: PromoBrands) {
        val data = mutableListOf<Any>()
        brands.mainStore?.let {
            // The main store is always position 0 and stores count from 1, so stores keep the same
            // numbers with or without a main store. For example, stores A and B become 1 and 2
            // either way.
            it.businessPosition = 0
            data.add(it)
        }
        brands.stores?.forEachIndexed { index: Int, brand: PromoBrand ->
            brand.businessPosition = index + 1
            data.add(brand)
        }
        // The adapter is emptied and refilled as a whole, then every cell is redrawn. A
        // PromoBrands with neither field set leaves an empty grid.
        brandAdapter.clear()
        brandAdapter.addAll(data)
        brandAdapter.notifyDataSetChanged()
    }

    private class BrandPromoItemDecoration : RecyclerView.ItemDecoration() {
        private val margin = getDpInt(8)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Every cell gets 8dp on its right and bottom, which spaces the two rows and the
            // columns apart.
            outRect.set(0, 0, margin, margin)
        }
    }
}
