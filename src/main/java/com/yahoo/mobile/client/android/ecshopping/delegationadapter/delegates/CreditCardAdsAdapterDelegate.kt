/*
 * Shows a credit card ad row made of a horizontal, nested list of card items and a "watch all"
 * text whose visibility depends on a promo link. onCreateViewHolder builds the holder and its
 * inner DelegationAdapter once per holder. Each later bind from onBindViewHolder only feeds card
 * data into that same inner adapter and toggles the text. The inner list and the text are handed
 * to BaseViewHolder as the row's click targets.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemDealsCreditCardAdsBinding
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter
import com.yahoo.mobile.client.android.ecshopping.uimodels.CreditCardAdsUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel

class CreditCardAdsAdapterDelegate : AdapterDelegate<UIModel, RecyclerView.ViewHolder> {

    /**
     * Narrows the generic call to the typed overload. A holder or model of any other type throws
     * ClassCastException here, so this delegate fits only rows backed by CreditCardAdsUiModel.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: UIModel) = onBindViewHolder(
        holder as CreditCardAdsViewHolder,
        model as CreditCardAdsUiModel?
    )

    fun onBindViewHolder(holder: CreditCardAdsViewHolder, item: CreditCardAdsUiModel?) {
        // A null item binds nothing and leaves the holder's views as they were.
        item?.let(holder::bind)
    }

    override fun onCreateViewHolder(parent: ViewGroup) = CreditCardAdsViewHolder(parent)

    class CreditCardAdsViewHolder(parent: ViewGroup) : BaseViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.shp_listitem_deals_credit_card_ads,
            parent,
            false
        )
    ) {
        private val binding = ShpListitemDealsCreditCardAdsBinding.bind(itemView)
        private val delegationAdapter: DelegationAdapter

        init {
            // Created once per holder and reused on every bind; card items are rendered by
            // CreditCardAdItemAdapterDelegate, registered under the card item layout id.
            delegationAdapter = DelegationAdapter().apply {
                addAdapterDelegate(R.layout.shp_listitem_productitem_credit_card, CreditCardAdItemAdapterDelegate())
            }
            binding.creditCardList.apply {
                // Tells RecyclerView that adapter changes do not change the list's own size, so
                // setData need not trigger a relayout of the list itself.
                setHasFixedSize(true)
                addItemDecoration(CreditCardAdItemDecoration())
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = delegationAdapter
            }
        }

        fun bind(item: CreditCardAdsUiModel) {
            // Only a non-empty card list is passed to the inner adapter.
            if (item.creditCardAds.isNotEmpty()) {
                delegationAdapter.setData(item.creditCardAds)
            }
            // GONE rather than INVISIBLE, so the text gives up its space when morePromoLink is
            // empty.
            if (item.morePromoLink.isNotEmpty()) {
                binding.watchAll.visibility = View.VISIBLE
            } else {
                binding.watchAll.visibility = View.GONE
            }
        }

        override fun getClickableRecyclerView() = binding.creditCardList

        override fun getClickableViews() = arrayOf<TextView>(binding.watchAll)
    }
}
