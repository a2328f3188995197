/*
 * Creates and binds large sales chart rows: onCreateViewHolder inflates the large layout into a
 * SalesChartViewHolder, and onBindViewHolder passes each non-null model to the holder's bind
 * together with the holder's current adapter position.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.view.LayoutInflater
import android.view.ViewGroup

import com.yahoo.mobile.client.android.ecshopping.adapters.viewholder.SalesChartViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.uimodels.SalesChartLargeItemUiModel

class SalesChartLargeAdapterDelegate : AdapterDelegate<SalesChartLargeItemUiModel, SalesChartViewHolder> {
    override fun onBindViewHolder(
        holder: SalesChartViewHolder,
        item: SalesChartLargeItemUiModel?
    ) {
        // A null item is skipped; the position is read from the holder when bind runs.
        item?.let { holder.bind(it, holder.adapterPosition) }
    }

    override fun onCreateViewHolder(parent: ViewGroup): SalesChartViewHolder {
        return SalesChartViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.shp_listitem_sales_chart_large, parent, false)
        )
    }
}
