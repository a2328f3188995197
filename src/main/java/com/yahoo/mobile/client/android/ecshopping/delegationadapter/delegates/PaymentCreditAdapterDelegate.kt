/*
 * Renders one payment method row in a bottom sheet list: a title, a row of icons and an optional
 * background drawable. The generic onBindViewHolder casts the holder and model and forwards them
 * to the typed overload, which binds non-null models. bind first sets the plain title, then
 * rebuilds the icon strip and, for the convenience-store-only type, replaces the title with a
 * styled version.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemBottomSheetPaymentBinding
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePaymentMethod
import com.yahoo.mobile.client.android.ecshopping.uimodels.PaymentCreditUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs

class PaymentCreditAdapterDelegate : AdapterDelegate<UIModel, RecyclerView.ViewHolder> {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: UIModel) {
        // Casts assume the adapter only sends PaymentCreditViewHolder and PaymentCreditUiModel
        // here; other types throw ClassCastException.
        onBindViewHolder(holder as PaymentCreditViewHolder, model as PaymentCreditUiModel?)
    }

    fun onBindViewHolder(holder: PaymentCreditViewHolder, item: PaymentCreditUiModel?) {
        if (item != null) {
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): PaymentCreditViewHolder {
        return PaymentCreditViewHolder(parent)
    }

    class PaymentCreditViewHolder(parent: ViewGroup) : BaseViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.shp_listitem_bottom_sheet_payment,
            parent,
            false
        )
    ) {

        /**
         * Kept from the parent so icons and strings can be created while binding.
         */
        private val context = parent.context

        private val binding = ShpListitemBottomSheetPaymentBinding.bind(itemView)

        fun bind(item: PaymentCreditUiModel) {
            binding.title.text = item.type.title

            // Holders are reused, so icons from a previous row are cleared before adding this
            // row's; without this they would pile up.
            binding.iconContainer.removeAllViews()

            // A null icon list leaves the container empty; each entry is used as a drawable
            // resource id, one image view per id, in list order.
            item.icons?.forEach {
                val icon = AppCompatImageView(context)
                icon.setImageResource(it)

                binding.iconContainer.addView(icon)
            }

            when (item.type) {
                // The title is rebuilt from the type title plus a space and the rule text, with
                // only that suffix drawn in the primary text color at 12sp, so it overwrites the
                // plain title set above.
                ItemPagePaymentMethod.Type.CVS_PAY_ONLY -> {
                    val suffix = " " + context.getString(R.string.shp_product_item_cv_pay_rule)
                    val suffixColor = binding.title.context.getStyledAttrs().getColor(R.attr.shpTextPrimary)
                    binding.title.text = StringUtils.appendSpanString(
                        SpannableStringBuilder(item.type.title),
                        suffix,
                        ForegroundColorSpan(suffixColor),
                        AbsoluteSizeSpan(ViewUtils.spToPx(context, 12F))
                    )
                }
                else -> {
                    // do nothing
                }
            }

            // A resource id of 0 means no divider; the background is cleared so a recycled row
            // does not keep an earlier divider.
            if (item.dividerDrawableRes == 0) {
                binding.root.background = null
            } else {
                binding.root.setBackgroundResource(item.dividerDrawableRes)
            }
        }
    }
}
