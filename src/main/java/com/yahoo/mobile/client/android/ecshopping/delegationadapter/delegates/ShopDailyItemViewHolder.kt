/*
 * Shows one shop-daily entry as a button whose text is the model's title.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemDealsShopDailyItemBinding
import com.yahoo.mobile.client.android.ecshopping.uimodels.ShopDailyItemUiModel
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt

class ShopDailyItemViewHolder(parent: ViewGroup) : BaseViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.shp_listitem_deals_shop_daily_item, parent, false)
) {
    private val binding = ShpListitemDealsShopDailyItemBinding.bind(itemView)

    init {
        with(binding) {
            // Caps the button width once, when the holder is created, at getScreenWidth() minus
            // getDpInt(24). For example, values of 1080 and 72 give a cap of 1008. The cap is not
            // recomputed on bind.
            button.maxWidth = ViewUtils.getScreenWidth() - getDpInt(24)
        }
    }

    fun bind(uiModel: ShopDailyItemUiModel) {
        with(binding) {
            button.text = uiModel.title
        }
    }

    /**
     * Returns only the button, not the whole row, from getClickableViews.
     */
    override fun getClickableViews(): Array<View> = arrayOf(binding.button)
}
