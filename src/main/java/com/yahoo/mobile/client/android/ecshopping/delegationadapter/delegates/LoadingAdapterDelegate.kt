/*
 * Supplies a row that only inflates shp_layout_loading_more_view. The delegate overrides no
 * binding, and its holder declares no click targets.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel
import android.view.LayoutInflater
import android.view.ViewGroup
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate

class LoadingAdapterDelegate : AdapterDelegate<UIModel, RecyclerView.ViewHolder> {

    override fun onCreateViewHolder(parent: ViewGroup) = LoadingViewHolder(parent)

    /**
     * Holds no binding or state; the inflated layout alone is its content.
     */
    class LoadingViewHolder(parent: ViewGroup) : BaseViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.shp_layout_loading_more_view, parent, false
        )
    )

}
