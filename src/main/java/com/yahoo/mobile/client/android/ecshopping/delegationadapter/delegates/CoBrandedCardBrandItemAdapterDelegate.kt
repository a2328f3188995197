/*
 * Renders one co-branded card brand tile, with a logo loaded from brandImg and a promo line. The
 * tiles are the rows of the nested horizontal list built by CoBrandedCardBrandsAdapterDelegate.
 * onCreateViewHolder inflates the tile, and onBindViewHolder passes any non-null model to bind.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemDealsCobrandedCardBrandBinding
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.uimodels.CoBrandedCardBrandUiModel

class CoBrandedCardBrandItemAdapterDelegate : AdapterDelegate<CoBrandedCardBrandUiModel, CoBrandedCardBrandItemAdapterDelegate.CoBrandedCardBrandItemViewHolder> {
    class CoBrandedCardBrandItemViewHolder(parent: ViewGroup) :
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.shp_listitem_deals_cobranded_card_brand, parent, false)) {
        private val binding = ShpListitemDealsCobrandedCardBrandBinding.bind(itemView)
        /**
         * Both fields are set on every bind, so a recycled tile shows no leftover logo URL or text
         * from another brand.
         */
        fun bind(item: CoBrandedCardBrandUiModel) {
            binding.brandLogo.loadURL(item.brandImg)
            binding.brandPromoText.text = item.brandPromoText
        }

        /**
         * The whole tile is the only click target. No long-click views are overridden here.
         */
        override fun getClickableViews(): Array<View> = arrayOf(
            binding.root
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup): CoBrandedCardBrandItemViewHolder {
        return CoBrandedCardBrandItemViewHolder(parent)
    }

    /**
     * A null model leaves the tile as last bound.
     */
    override fun onBindViewHolder(holder: CoBrandedCardBrandItemViewHolder, item: CoBrandedCardBrandUiModel?) {
        item?.let {
            holder.bind(item)
        }
    }
}
