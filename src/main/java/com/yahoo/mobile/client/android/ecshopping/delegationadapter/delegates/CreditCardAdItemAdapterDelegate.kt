/*
 * Renders a credit card ad row in a RecyclerView. The delegate inflates the row layout into a
 * holder and, on bind, casts the generic holder and model. The holder then loads the bank logo
 * from its URL and fills in the bank name and description.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemProductitemCreditCardBinding
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.uimodels.CreditCardAdUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel

class CreditCardAdItemAdapterDelegate : AdapterDelegate<UIModel, RecyclerView.ViewHolder> {
    /**
     * A null model passes the nullable cast, and the bind is skipped, so the holder keeps its
     * previous content.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: UIModel) {
        onBindViewHolder(
            holder as CreditCardAdItemViewHolder,
            model as CreditCardAdUiModel?
        )
    }

    fun onBindViewHolder(holder: CreditCardAdItemViewHolder, item: CreditCardAdUiModel?) {
        item?.let {
            holder.bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup) = CreditCardAdItemViewHolder(
        parent
    )

    class CreditCardAdItemViewHolder(
        parent: ViewGroup
    ) : BaseViewHolder(
        LayoutInflater
            .from(parent.context)
            .inflate(
                R.layout.shp_listitem_productitem_credit_card,
                parent,
                false
            )
    ) {
        // Binds the generated layout binding to the inflated row so bind can reach bankLogo,
        // bankName and bankDescription.
        private val binding = ShpListitemProductitemCreditCardBinding.bind(itemView)

        fun bind(item: CreditCardAdUiModel) {
            binding.apply {
                // The logo is fetched from item.bankImg through loadURL, while the two text fields
                // are set directly from the model.
                bankLogo.loadURL(item.bankImg)
                bankName.text = item.bankName
                bankDescription.text = item.bankDescription
            }
        }

        // The row root is the only view listed as clickable.
        override fun getClickableViews() = arrayOf<View>(binding.root)
    }
}
