/*
 * Renders the shop-daily section as a horizontally scrolling, two-row staggered grid. The grid's
 * items come from a private DelegationAdapter holding ShopDailyItemAdapterDelegate. bind first
 * shows or hides the whole row from the model's visibility flag, then pushes the model's items
 * into that adapter.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemDealsShopDailyBinding
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter
import com.yahoo.mobile.client.android.ecshopping.uimodels.ShopDailyUiModel

class ShopDailyViewHolder(parent: ViewGroup) : BaseViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.shp_listitem_deals_shop_daily, parent, false)) {
    private val binding = ShpListitemDealsShopDailyBinding.bind(itemView)
    private val adapter = DelegationAdapter().apply {
        addAdapterDelegate(R.layout.shp_listitem_deals_shop_daily_item, ShopDailyItemAdapterDelegate())
    }

    init {
        with(binding.recyclerview) {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
            addItemDecoration(ShopDailyItemDecoration())
            // The label is required. Inside with(recyclerview), a bare adapter would resolve to
            // the RecyclerView's own adapter property and assign it to itself.
            adapter = this@ShopDailyViewHolder.adapter
        }
    }

    fun bind(uiModel: ShopDailyUiModel) {
        with(binding) {
            // The items are set even when the row is hidden, so the inner list already holds data
            // if a later bind makes the row visible.
            itemView.visibility = if (uiModel.isVisible) View.VISIBLE else View.GONE
        }
        with(adapter) {
            setData(uiModel.items)
        }
    }

    override fun getClickableRecyclerView() = binding.recyclerview

    override fun getClickableViews(): Array<View> = arrayOf(binding.watchAll)
}
