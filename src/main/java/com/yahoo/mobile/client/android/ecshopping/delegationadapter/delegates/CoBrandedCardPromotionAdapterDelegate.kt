/*
 * Renders one promotion line for a co-branded card, filled from the model's promoContent.
 * onCreateViewHolder inflates the layout, and onBindViewHolder passes any non-null model to bind.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemBottomSheetCobrandedCardBinding
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.uimodels.CoBrandedCardPromotionUiModel

class CoBrandedCardPromotionAdapterDelegate :
    AdapterDelegate<CoBrandedCardPromotionUiModel, CoBrandedCardPromotionAdapterDelegate.CoBrandedCardPromotionViewHolder> {

    class CoBrandedCardPromotionViewHolder(parent: ViewGroup) : BaseViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.shp_listitem_bottom_sheet_cobranded_card, parent, false)
    ) {
        private val binding = ShpListitemBottomSheetCobrandedCardBinding.bind(itemView)
        /**
         * Only the text is set, so a recycled holder always shows the current promotion.
         */
        fun bind(item: CoBrandedCardPromotionUiModel) {
            binding.cobrandedCardPromotion.text = item.promoContent
        }

        /**
         * The whole row is the single click target.
         */
        override fun getClickableViews(): Array<View> = arrayOf(
            binding.root
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup): CoBrandedCardPromotionViewHolder {
        return CoBrandedCardPromotionViewHolder(parent)
    }

    /**
     * A null model is ignored, and the row keeps the text from its previous bind.
     */
    override fun onBindViewHolder(holder: CoBrandedCardPromotionViewHolder, item: CoBrandedCardPromotionUiModel?) {
        item?.let {
            holder.bind(item)
        }
    }
}
