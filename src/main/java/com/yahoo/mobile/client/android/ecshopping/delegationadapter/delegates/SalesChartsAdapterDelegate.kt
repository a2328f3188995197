/*
 * Renders a SalesChartItemsUiModel as a nested list. The outer delegate creates a holder whose
 * inner RecyclerView is driven by its own DelegationAdapter, which holds one delegate for large
 * charts and one for small charts. Binding hands the model's items list to that inner adapter.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemSalesChartsBinding
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter
import com.yahoo.mobile.client.android.ecshopping.uimodels.SalesChartItemsUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel

class SalesChartsAdapterDelegate : AdapterDelegate<UIModel, RecyclerView.ViewHolder> {
    class SalesChartsViewHolder(parent: ViewGroup) : BaseViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.shp_listitem_sales_charts, parent, false)) {
        private val binding = ShpListitemSalesChartsBinding.bind(itemView)
        private val linearLayoutManager = LinearLayoutManager(itemView.context)
        /**
         * The inner adapter is built once per holder and reused on every rebind. Each chart
         * delegate is registered with a layout resource id.
         */
        private val delegationAdapter = DelegationAdapter().apply {
            addAdapterDelegate(R.layout.shp_listitem_sales_chart_large, SalesChartLargeAdapterDelegate())
            addAdapterDelegate(R.layout.shp_listitem_sales_chart_small, SalesChartSmallAdapterDelegate())
        }

        init {
            binding.recyclerView.apply {
                // Fixed size lets the inner RecyclerView skip re-measuring itself when setData
                // changes its contents.
                setHasFixedSize(true)
                layoutManager = linearLayoutManager
                adapter = delegationAdapter
            }
        }

        fun bind(uiModels: SalesChartItemsUiModel) {
            // An empty list returns before setData, so a recycled holder keeps showing whatever
            // items it was last given.
            if (uiModels.items.isEmpty()) {
                return
            }
            delegationAdapter.setData(uiModels.items)
        }

        override fun getClickableRecyclerView() = binding.recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup) = SalesChartsViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: UIModel) {
        // Either cast throws ClassCastException if this delegate receives another holder or model
        // type. Because model is non-null here, the null check in the overload does not trigger on
        // this path.
        onBindViewHolder(holder as SalesChartsViewHolder, model as SalesChartItemsUiModel?)
    }

    fun onBindViewHolder(holder: SalesChartsViewHolder, item: SalesChartItemsUiModel?) {
        item?.let {
            holder.bind(it)
        }
    }
}
