/*
 * Turns item-page installment options into bottom-sheet list rows, one row per option, copying
 * each field unchanged, and lets each row report whether it is a zero-interest plan.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageInstallment

data class PaymentInstallmentUiModel(
        @JvmField val isReward: Boolean,
        @JvmField val hasInterest: Boolean,
        @JvmField val installment: Int,
        @JvmField val pricePerPeriod: Int,
        @JvmField val leadBank: String? = null,
        @JvmField val banks: List<String>? = null
) : UIModel {
    override val viewType: Int = R.layout.shp_listitem_bottom_sheet_installment

    /**
     * True only when no interest applies and the plan spans more than one period: 6 periods
     * without interest is true, while 1 period without interest is false.
     */
    val isZeroInterestInstallment: Boolean
        get() = !hasInterest && installment > 1

    companion object {

        @JvmStatic
        fun fromItemPageModels(items: List<ItemPageInstallment>?): List<PaymentInstallmentUiModel> {
            // A null input list yields an empty list rather than null, so callers can iterate the
            // result directly.
            val itemPages = items ?: return emptyList()
            return itemPages.map {
                PaymentInstallmentUiModel(it.isReward,
                                          it.hasInterest,
                                          it.installment,
                                          it.pricePerPeriod,
                                          it.leadBank,
                                          it.banks)
            }
        }
    }
}
