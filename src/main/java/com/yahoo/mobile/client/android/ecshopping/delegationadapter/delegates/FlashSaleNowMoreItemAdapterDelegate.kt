/*
 * Supplies the flash sale "now more" row by inflating a fixed layout. The delegate overrides view
 * creation but no binding, so no model data is written into the row here. The whole row is
 * declared as its click target.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate

class FlashSaleNowMoreItemAdapterDelegate : AdapterDelegate<UIModel, RecyclerView.ViewHolder> {

    override fun onCreateViewHolder(parent: ViewGroup) = FlashSaleNowMoreItemViewHolder(parent)

    class FlashSaleNowMoreItemViewHolder(parent: ViewGroup) : BaseViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.shp_listitem_flash_sale_now_more,
            parent,
            false
        )
    ) {
        // The item view itself is the only click target, so a tap anywhere on the row counts.
        override fun getClickableViews() = arrayOf<View>(itemView)
    }
}
