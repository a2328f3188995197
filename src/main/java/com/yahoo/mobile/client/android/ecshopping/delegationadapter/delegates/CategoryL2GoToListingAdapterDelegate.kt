/*
 * Supplies a static row that inflates a fixed go-to-listing layout and overrides no bind method,
 * so it shows no item data. Its holder reports the whole row as its clickable view.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel

internal class CategoryL2GoToListingAdapterDelegate : AdapterDelegate<UIModel, CategoryL2GoToListingAdapterDelegate.L2GoToListingViewHolder> {

    override fun onCreateViewHolder(parent: ViewGroup): L2GoToListingViewHolder {
        return L2GoToListingViewHolder(parent)
    }

    internal class L2GoToListingViewHolder(parent: ViewGroup) : BaseViewHolder(
            LayoutInflater.from(parent.context).inflate(
                    R.layout.shp_listitem_category_l2_go_to_listing, parent, false)) {

        /**
         * A tap anywhere on the row counts, not only a tap on a child view inside it.
         */
        override fun getClickableViews(): Array<View> = arrayOf(itemView)
    }
}
