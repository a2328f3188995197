/*
 * Connects ShopDailyUiModel rows to ShopDailyViewHolder. It creates the holder and, on bind,
 * narrows the generic holder and model to their concrete types before passing the model to the
 * holder's bind.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.uimodels.ShopDailyUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel

class ShopDailyAdapterDelegate : AdapterDelegate<UIModel, RecyclerView.ViewHolder> {
    override fun onCreateViewHolder(parent: ViewGroup): ShopDailyViewHolder {
        return ShopDailyViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: UIModel) {
        // A foreign holder, or a model that is not a ShopDailyUiModel, throws ClassCastException
        // here rather than being skipped.
        onBindViewHolder(holder as ShopDailyViewHolder, model as ShopDailyUiModel?)
    }

    fun onBindViewHolder(holder: ShopDailyViewHolder, item: ShopDailyUiModel?) {
        item?.run {
            holder.bind(this) // Bind data to view holder
        }
    }
}
