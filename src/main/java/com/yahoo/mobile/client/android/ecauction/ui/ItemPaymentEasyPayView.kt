package com.yahoo.mobile.client.android.ecauction.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucItemPaymentEasyPayViewBinding
import com.yahoo.mobile.client.android.ecauction.util.getFreeShippingTagSpec
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Basic app component.
 * 1. There is payment icon and its title
 * 2. If easyPayState is
 *    [ItemPaymentEasyPayView.STATE_NONE], the "pay with something only" UI is not shown.
 *    [ItemPaymentEasyPayView.STATE_ONLY_PAYMENT], show the left side "pay with something only" UI.
 *    [ItemPaymentEasyPayView.STATE_PAYMENT_PROMO], show the left side UI and the right side "free shipping" UI.
 *
 */
class ItemPaymentEasyPayView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = STATE_NONE)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this as parent, so the layout's views become children of this
     * ConstraintLayout.
     */
    private val binding = AucItemPaymentEasyPayViewBinding.inflate(LayoutInflater.from(context), this)

    @IntDef(STATE_NONE, STATE_ONLY_PAYMENT, STATE_PAYMENT_PROMO)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class DisplayState

    /**
     * Views are only ever made VISIBLE, never hidden. For STATE_NONE, or any value outside
     * DisplayState, easyPayLabel and easyPayTag keep whatever visibility they already have.
     */
    fun bind(@DrawableRes iconResId: Int, @StringRes nameResId: Int, @DisplayState easyPayState: Int) {
        binding.icon.setImageDrawable(ContextCompat.getDrawable(context, iconResId))
        binding.name.setText(nameResId)
        when (easyPayState) {
            STATE_ONLY_PAYMENT -> {
                binding.easyPayLabel.visibility = View.VISIBLE
            }
            STATE_PAYMENT_PROMO -> {
                binding.easyPayLabel.visibility = View.VISIBLE
                binding.easyPayTag.apply {
                    // The free-shipping spec is set only in the promo state. The tag is not
                    // touched otherwise.
                    spec = context.getFreeShippingTagSpec()
                    visibility = View.VISIBLE
                }
            }
        }
    }

    companion object {
        const val STATE_NONE = 0
        const val STATE_ONLY_PAYMENT = 1
        const val STATE_PAYMENT_PROMO = 2
    }
}
