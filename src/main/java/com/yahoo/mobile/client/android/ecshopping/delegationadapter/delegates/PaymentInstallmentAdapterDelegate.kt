/*
 * Renders one installment option row in a bottom sheet list: the period count or a reward label,
 * an optional rate label, the per-period price, and a bank summary with an expandable full bank
 * list. The generic onBindViewHolder casts the holder and model and forwards them to the typed
 * overload, which binds non-null models. bind resets the bank texts before filling them, uses
 * getLeadBank to build the leading bank label, and installs a click listener that toggles the bank
 * list and rotates the expand arrow.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemBottomSheetInstallmentBinding
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.uimodels.PaymentInstallmentUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils

class PaymentInstallmentAdapterDelegate : AdapterDelegate<UIModel, RecyclerView.ViewHolder> {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: UIModel) {
        // Casts assume only PaymentInstallmentViewHolder and PaymentInstallmentUiModel arrive
        // here; other types throw ClassCastException.
        onBindViewHolder(holder as PaymentInstallmentViewHolder, model as PaymentInstallmentUiModel?)
    }

    fun onBindViewHolder(holder: PaymentInstallmentViewHolder, item: PaymentInstallmentUiModel?) {
        if (item != null) {
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): PaymentInstallmentViewHolder {
        return PaymentInstallmentViewHolder(parent)
    }

    class PaymentInstallmentViewHolder(parent: ViewGroup) : BaseViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.shp_listitem_bottom_sheet_installment,
            parent,
            false
        )
    ) {

        private val context: Context = parent.context
        private val binding = ShpListitemBottomSheetInstallmentBinding.bind(itemView)

        /**
         * Formats the lead bank name; if leadBank is null or empty it falls back to the first
         * bank, and if banks is also null or empty the original null or empty leadBank is passed
         * to the format unchanged.
         */
        private fun getLeadBank(context: Context, model: PaymentInstallmentUiModel): String {
            // 沒有 leadBank 時，以列表中的第一個銀行做為 leadBank
            return context.getString(R.string.shp_product_item_installment_lead_bank_format,
                if (model.leadBank.isNullOrEmpty()) {
                    model.banks?.takeIf { it.isNotEmpty() }?.first() ?: model.leadBank
                } else {
                    model.leadBank
                }
            )
        }

        fun bind(item: PaymentInstallmentUiModel) {
            // A reward row shows only the bonus label and hides the rate, per-period label and
            // price.
            if (item.isReward) {
                binding.count.text = context.getString(R.string.shp_product_item_installment_bonus_discount)
                binding.rate.visibility = View.GONE
                binding.each.visibility = View.GONE
                binding.price.visibility = View.GONE
            } else {
                // Example: installment 6 fills the period format with 6, and pricePerPeriod is
                // formatted by StringUtils.getPrice.
                binding.count.text = context.getString(R.string.shp_product_item_installment_period_format, item.installment)

                // The rate label is shown only for zero-interest installments.
                if (!item.isZeroInterestInstallment) {
                    binding.rate.visibility = View.GONE
                } else {
                    binding.rate.visibility = View.VISIBLE
                }
                binding.each.visibility = View.VISIBLE
                binding.price.visibility = View.VISIBLE

                binding.price.text = StringUtils.getPrice(item.pricePerPeriod)
            }

            // Cleared first so a recycled row with no banks does not show the previous row's
            // banks.
            binding.bank.text = ""
            binding.banks.text = ""
            // Example: banks ["A","B","C"] with no leadBank gives the lead format filled with "A",
            // followed by the count format filled with 3, and the list text "A B C".
            item.banks?.takeIf { it.isNotEmpty() }?.let {
                binding.bank.text = getLeadBank(context, item)
                    .plus(
                        context.getString(
                            R.string.shp_product_item_installment_bank_count_format,
                            it.size
                        )
                    )

                binding.banks.text = TextUtils.join(" ", it)
            }

            // Each tap flips the bank list between shown and hidden; the arrow sits at 90 degrees
            // when collapsed and -90 when expanded.
            binding.root.setOnClickListener {
                if (binding.banks.visibility == View.VISIBLE) {
                    binding.banks.visibility = View.GONE
                    binding.expand.rotation = 90f
                } else {
                    binding.banks.visibility = View.VISIBLE
                    binding.expand.rotation = -90f
                }
            }
        }
    }
}
