/*
 * Inflates a static separator row for the you-may-like section; no data is bound to it.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate

class YouMayLikeDividerAdapterDelegate: AdapterDelegate<UIModel, RecyclerView.ViewHolder> {
    /**
     * This is a plain RecyclerView.ViewHolder rather than a BaseViewHolder, so it declares no
     * clickable views. attachToRoot is false because RecyclerView attaches item views itself.
     */
    class YouMayLikeDividerViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(
            R.layout.shp_listitem_deals_you_may_like_separator,
            parent,
            false))

    override fun onCreateViewHolder(parent: ViewGroup) = YouMayLikeDividerViewHolder(parent)
}
