package com.yahoo.mobile.client.android.ecauction.view

import com.yahoo.mobile.client.android.ecauction.models.ECError

/**
 * The post flow's payment step as PaymentFragmentPresenter drives it: one checkable row per
 * easy-pay payment type, a select-all label and the confirm button.
 */
interface PaymentFragmentView {
    fun setCheckBoxState(paymentType: String, checked: Boolean)
    fun setPaymentEnabledState(paymentType: String, enabled: Boolean)
    fun setConfirmButtonState(enabled: Boolean)
    /**
     * True shows "clear all" (every selectable type is checked), false "select all".
     */
    fun activateEasyPaySeeAllTv(activate: Boolean)
    fun showError(errors: MutableList<out ECError>?)
}
