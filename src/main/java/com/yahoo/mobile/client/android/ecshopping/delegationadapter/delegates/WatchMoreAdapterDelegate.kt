/*
 * Supplies a static watch-more row. The delegate only creates its holder, and the holder binds no
 * data.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemWatchMoreBinding
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate

class WatchMoreAdapterDelegate : AdapterDelegate<UIModel, RecyclerView.ViewHolder> {
    class WatchMoreViewHolder(parent: ViewGroup) : BaseViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.shp_listitem_watch_more, parent, false)) {
        private val binding = ShpListitemWatchMoreBinding.bind(itemView)

        /**
         * Returns the binding's root view, so the whole row, rather than any child view, is
         * offered as clickable.
         */
        override fun getClickableViews(): Array<View> = arrayOf(binding.root)
    }

    /**
     * No onBindViewHolder override appears in this class, so nothing from the UIModel reaches this
     * holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup): WatchMoreViewHolder {
        return WatchMoreViewHolder(parent)
    }
}
