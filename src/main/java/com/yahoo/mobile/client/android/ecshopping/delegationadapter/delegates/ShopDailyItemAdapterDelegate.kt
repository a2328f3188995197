/*
 * Creates and binds the single-button child rows that ShopDailyViewHolder registers in its inner
 * list. It casts the generic holder and model to ShopDailyItemViewHolder and ShopDailyItemUiModel,
 * then passes the model to the holder's bind.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.uimodels.ShopDailyItemUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel

class ShopDailyItemAdapterDelegate : AdapterDelegate<UIModel, RecyclerView.ViewHolder> {
    override fun onCreateViewHolder(parent: ViewGroup): ShopDailyItemViewHolder {
        return ShopDailyItemViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: UIModel) {
        onBindViewHolder(holder as ShopDailyItemViewHolder, model as ShopDailyItemUiModel?)
    }

    fun onBindViewHolder(holder: ShopDailyItemViewHolder, item: ShopDailyItemUiModel?) {
        // A null item leaves the holder untouched, so a recycled row keeps its previous title.
        item?.run {
            holder.bind(this) // Bind data to view holder
        }
    }
}
