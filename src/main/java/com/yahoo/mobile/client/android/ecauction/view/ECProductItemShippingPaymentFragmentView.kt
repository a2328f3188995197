/*
 * Declares what a product item's shipping and payment screen can show: a list of ECShipping
 * entries, a metro express fee detail, and one call per payment option.
 */
package com.yahoo.mobile.client.android.ecauction.view

import com.yahoo.mobile.client.android.ecauction.models.ECShipping
import com.yahoo.mobile.client.android.ecauction.ui.ItemPaymentEasyPayView

interface ECProductItemShippingPaymentFragmentView {
    fun showShipping(shippings: List<ECShipping>)
    fun showMetroExpressFeeDetail()
    fun showPaymentCashEasyPayOnly()
    fun showPaymentCod()
    /**
     * The card and convenience-store calls carry an ItemPaymentEasyPayView.DisplayState; the 3, 6,
     * 12 and 24 installment calls take no argument.
     */
    fun showPaymentCreditCard(@ItemPaymentEasyPayView.DisplayState easyPayState: Int)
    fun showPaymentCreditCard3()
    fun showPaymentCreditCard6()
    fun showPaymentCreditCard12()
    fun showPaymentCreditCard24()
    fun showPaymentSeven(@ItemPaymentEasyPayView.DisplayState easyPayState: Int)
    fun showPaymentFami(@ItemPaymentEasyPayView.DisplayState easyPayState: Int)
    fun showPaymentHiLife(@ItemPaymentEasyPayView.DisplayState easyPayState: Int)
}
