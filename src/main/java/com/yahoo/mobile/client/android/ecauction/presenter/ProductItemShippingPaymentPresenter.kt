/*
 * Fills the item's shipping and payment page in one pass. startPresenting shows the shipping list,
 * then maps each allowed payment's type id to its own view method. An easy-pay label state goes
 * only to the Fami, HiLife, Seven and credit-payoff rows. logScreen logs the page to both Flurry
 * and Y13N, and both metro express links open its fee detail.
 */
package com.yahoo.mobile.client.android.ecauction.presenter

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.models.ECPayment
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecauction.tracking.ECY13NParams
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.tracking.Y13NTracker
import com.yahoo.mobile.client.android.ecauction.ui.ItemPaymentEasyPayView
import com.yahoo.mobile.client.android.ecauction.view.ECProductItemShippingPaymentFragmentView

/**
 * Shows an item's allowed shipping types and payments. A payment the seller prefers carries the
 * "pay with this" label, and the free-shipping tag too when the item's preferred-payment shipping
 * rule applies.
 */
class ProductItemShippingPaymentPresenter(
    private val productDetail: ECProductDetail?
) : Presenter<ECProductItemShippingPaymentFragmentView> {

    private var view: ECProductItemShippingPaymentFragmentView? = null

    override fun attachView(view: ECProductItemShippingPaymentFragmentView) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun startPresenting() {
        // Nothing is shown without a detail or an attached view, so the view must be attached
        // before startPresenting.
        val detail = productDetail ?: return
        val view = view ?: return
        view.showShipping(detail.shipping.orEmpty())
        // Payments that are not allowed are skipped, and an allowed type id outside these cases
        // shows nothing.
        detail.payment.orEmpty().filter { it.isAllowed }.forEach { payment ->
            val state = easyPayState(payment, detail)
            when (payment.type?.id) {
                // Cash takes no state, so its row looks the same whether or not it is preferred.
                ECConstants.PAYMENT_CASH -> view.showPaymentCashEasyPayOnly()
                ECConstants.PAYMENT_FAMI -> view.showPaymentFami(state)
                ECConstants.PAYMENT_HILIFE -> view.showPaymentHiLife(state)
                ECConstants.PAYMENT_SEVEN -> view.showPaymentSeven(state)
                ECConstants.PAYMENT_POST_COD -> view.showPaymentCod()
                ECConstants.PAYMENT_CREDIT_PAYOFF -> view.showPaymentCreditCard(state)
                ECConstants.PAYMENT_CREDIT_3 -> view.showPaymentCreditCard3()
                ECConstants.PAYMENT_CREDIT_6 -> view.showPaymentCreditCard6()
                ECConstants.PAYMENT_CREDIT_12 -> view.showPaymentCreditCard12()
                ECConstants.PAYMENT_CREDIT_24 -> view.showPaymentCreditCard24()
            }
        }
    }

    override fun stopPresenting() {}

    fun logScreen() {
        FlurryTracker.logScreen(FlurryTracker.SCREEN_NAME_ITEM_PAY_SHIP, ECEventParams())
        val params = ECY13NParams().setItemTarget("pay_ship")
        // Item defaults are added only when a detail exists; the screen is logged either way.
        productDetail?.let { params.setItemDefault(it) }
        Y13NTracker.logScreen(ECY13NParams.Y13N_TITLE_ITEM_PAYMENT_SHIPMENT, params)
    }

    /**
     * The metro express rows' links both lead to its shipping info page (served districts and fees).
     */
    fun onMetroExpressRangePartsClicked() {
        view?.showMetroExpressFeeDetail()
    }

    fun onMetroExpressFeeDetailClicked() {
        view?.showMetroExpressFeeDetail()
    }

    @ItemPaymentEasyPayView.DisplayState
    private fun easyPayState(payment: ECPayment, detail: ECProductDetail) = when {
        !payment.isPreferred -> ItemPaymentEasyPayView.STATE_NONE
        detail.isPreferenceShippingRuleApplied -> ItemPaymentEasyPayView.STATE_PAYMENT_PROMO
        else -> ItemPaymentEasyPayView.STATE_ONLY_PAYMENT
    }
}
