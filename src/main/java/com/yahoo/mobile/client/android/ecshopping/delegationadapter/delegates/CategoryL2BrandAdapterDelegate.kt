/*
 * Shows a horizontally scrolling brand grid inside a single row of a category list. Each holder
 * builds its own DelegationAdapter, which has one delegate for brand tiles and receives the tile
 * width given to this delegate. The holder also builds a horizontal GridLayoutManager whose span
 * count sets the number of grid rows. Binding a valid model picks the row count from the number of
 * items and passes the items to the nested adapter.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemCategoryL2BrandBinding
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter
import com.yahoo.mobile.client.android.ecshopping.ui.categoryl2.itemdecoration.CategoryL2HomeGridItemDecoration
import com.yahoo.mobile.client.android.ecshopping.uimodels.CategoryL2BrandUiModel

/**
 * Adapter delegate for categoryL2 brand row
 */
class CategoryL2BrandAdapterDelegate(private val gridItemWidth: Int) : AdapterDelegate<CategoryL2BrandUiModel, CategoryL2BrandAdapterDelegate.L2BrandViewHolder> {

    override fun onCreateViewHolder(parent: ViewGroup): L2BrandViewHolder {
        return L2BrandViewHolder(parent)
    }

    override fun onBindViewHolder(holder: L2BrandViewHolder, item: CategoryL2BrandUiModel?) {
        super.onBindViewHolder(holder, item)
        holder.bind(item)
    }

    inner class L2BrandViewHolder(parent: ViewGroup) : BaseViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.shp_listitem_category_l2_brand, parent, false)
    ) {
        private val binding = ShpListitemCategoryL2BrandBinding.bind(itemView)
        private val gridLayoutManager: GridLayoutManager
        private val delegationAdapter: DelegationAdapter

        init {
            val context = itemView.context
            // In a horizontal grid the span count is the number of rows, and this starting value
            // of 2 is replaced on each valid bind.
            gridLayoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
            // Span indexes are cached, so they are not recomputed for every position during
            // layout.
            gridLayoutManager.spanSizeLookup.isSpanIndexCacheEnabled = true

            delegationAdapter = DelegationAdapter().also {
                it.addAdapterDelegate(
                    R.layout.shp_listitem_category_l2_brand_item,
                    CategoryL2BrandItemAdapterDelegate(gridItemWidth)
                )
            }

            binding.recyclerView.also {
                // The nested list's size does not depend on its contents, so data changes do not
                // force the row to be measured again.
                it.setHasFixedSize(true)
                it.layoutManager = gridLayoutManager
                it.addItemDecoration(CategoryL2HomeGridItemDecoration())
                it.adapter = delegationAdapter
            }
        }

        override fun getClickableRecyclerView(): RecyclerView {
            return binding.recyclerView
        }

        fun bind(brandUiModel: CategoryL2BrandUiModel?) {
            brandUiModel?.also {
                // A null or invalid model leaves the previous brands in the nested list.
                if (it.isValid()) {
                    // With 10 or more brands the grid has two rows, so 12 brands fill 6 columns,
                    // and with 9 brands it has a single row of 9.
                    gridLayoutManager.spanCount = (if (brandUiModel.items.size >= 10) 2 else 1)
                    delegationAdapter.setData(it.items)
                }
            }
        }
    }
}
