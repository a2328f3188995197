@file:JvmName("PaymentCreditUiModelUtils")

package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePaymentMethod

/** Insert payment installments after the credit card installment item in the list, and update the divider lines */
fun List<PaymentCreditUiModel>.appendPaymentInstallment(installments: List<PaymentInstallmentUiModel>): List<UIModel> {
    // With no installments the list is returned as is, and no dividers change.
    if (installments.isEmpty()) {
        return this
    }

    val targetList = mutableListOf<UIModel>()
    // If no instalment item is found, this stays 0, so installments follow the first item.
    var index = 0
    for (i in 0 until size) {
        if (get(i).type == ItemPagePaymentMethod.Type.CREDIT_CARD_INSTALMENT) {
            // Remove divider line from the credit card installment item
            get(i).dividerDrawableRes = 0
            index = i
            break
        } else {
            get(i).dividerDrawableRes = R.drawable.shp_bg_underline
        }
    }
    targetList.addAll(this)
    // Installments go just after the instalment item. Items after it keep their dividers.
    targetList.addAll(index + 1, installments)

    return targetList
}
