/*
 * Supplies a list row that holds a horizontal grid of sub-category items nested inside it. The
 * delegate casts the generic holder and model to their specific types, runs the interface's
 * default bind and then passes the model to the holder. Each holder builds its own
 * GridLayoutManager and DelegationAdapter once, in init, and registers the item delegate with the
 * same gridItemWidth, so a bind changes only the span count and the data. The holder is an inner
 * class, which lets it read gridItemWidth from the delegate that created it.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemCategoryL2SubCateogryBinding
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter
import com.yahoo.mobile.client.android.ecshopping.ui.categoryl2.itemdecoration.CategoryL2HomeGridItemDecoration
import com.yahoo.mobile.client.android.ecshopping.uimodels.CategoryL2SubCategoryUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel

/**
 * gridItemWidth is not used here; it is passed to every CategoryL2SubCategoryItemAdapterDelegate
 * that the row holders create.
 */
class CategoryL2SubCategoryAdapterDelegate(private val gridItemWidth: Int) : AdapterDelegate<UIModel, RecyclerView.ViewHolder> {

    override fun onCreateViewHolder(parent: ViewGroup): L2SubCategoryViewHolder {
        return L2SubCategoryViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, uiModel: UIModel?) {
        // The casts throw ClassCastException if the holder or model is of another type, while a
        // null model passes through the nullable cast to the typed overload.
        onBindViewHolder(holder as L2SubCategoryViewHolder, uiModel as CategoryL2SubCategoryUiModel?)
    }

    fun onBindViewHolder(holder: L2SubCategoryViewHolder, item: CategoryL2SubCategoryUiModel?) {
        // The interface's default bind runs before the holder fills its views.
        super.onBindViewHolder(holder, item)
        holder.bind(item)
    }

    inner class L2SubCategoryViewHolder(parent: ViewGroup) : BaseViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.shp_listitem_category_l2_sub_cateogry, parent, false)
    ) {

        private val binding = ShpListitemCategoryL2SubCateogryBinding.bind(itemView)
        private val gridLayoutManager: GridLayoutManager
        private val delegationAdapter: DelegationAdapter = DelegationAdapter()

        init {
            // In a horizontal grid the span count is the number of rows, and columns grow along
            // the scroll axis; bind replaces this starting value of 2.
            gridLayoutManager = GridLayoutManager(itemView.context, 2, GridLayoutManager.HORIZONTAL, false).apply {
                // Caching span indexes saves the layout manager from working out each position's
                // span again during layout.
                spanSizeLookup.isSpanIndexCacheEnabled = true
            }

            // The nested adapter has a single delegate, keyed by the item layout resource id, so
            // every child item is drawn by the item delegate.
            delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_category_l2_sub_catgory_item, CategoryL2SubCategoryItemAdapterDelegate(gridItemWidth))

            binding.recyclerView.apply {
                // This tells RecyclerView that changes to the adapter's content do not change the
                // nested view's own size.
                setHasFixedSize(true)
                layoutManager = gridLayoutManager
                addItemDecoration(CategoryL2HomeGridItemDecoration())
                adapter = delegationAdapter
            }
        }

        fun bind(subCategoryUiModel: CategoryL2SubCategoryUiModel?) {
            // For a null or invalid model the method returns before touching the span count or the
            // data.
            if (subCategoryUiModel == null || !subCategoryUiModel.isValid()) {
                return
            }

            // two rows once there are at least 10 items, otherwise a single row
            gridLayoutManager.spanCount = if (subCategoryUiModel.items.size >= 10) 2 else 1
            // With 12 items and spanCount 2 the grid places them in 6 columns of two, while 9
            // items give one row of 9.
            delegationAdapter.data = subCategoryUiModel.items
        }

        override fun getClickableRecyclerView(): RecyclerView {
            return binding.recyclerView
        }
    }
}
