/*
 * Checks ProductItemShippingPaymentPresenter with a Proxy view that records each method name along
 * with its arguments and returns null. The detail holds three payments and has the preferred
 * shipping rule applied. After attachView and startPresenting, the recorded calls must be exactly:
 * shipping, then seven with the promo state, then fami with none. Hilife is not allowed, so it
 * must get no call.
 */
package com.yahoo.mobile.client.android.ecauction.presenter

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.models.ECPayment
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.models.ECType
import com.yahoo.mobile.client.android.ecauction.ui.ItemPaymentEasyPayView
import com.yahoo.mobile.client.android.ecauction.view.ECProductItemShippingPaymentFragmentView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/**
 * The item's payments: allowed ones only, a preferred one with the promo label when the preferred
 * shipping rule applies.
 */
@RunWith(RobolectricTestRunner::class)
class ProductItemShippingPaymentPresenterTest {

    /**
     * Builds a payment from a type id and two flags; only these three fields are set.
     */
    private fun payment(id: String, allowed: Boolean, preferred: Boolean) = ECPayment().apply {
        type = ECType(id)
        isAllowed = allowed
        isPreferred = preferred
    }

    @Test
    fun allowedPaymentsShowWithTheirPreferredState() {
        val calls = mutableListOf<String>()
        val view = Proxy.newProxyInstance(
            javaClass.classLoader, arrayOf(ECProductItemShippingPaymentFragmentView::class.java)
        ) { _, method, args ->
            calls += method.name + args.orEmpty().joinToString(",", "(", ")")
            null
        } as ECProductItemShippingPaymentFragmentView
        val detail = ECProductDetail().apply {
            payment = listOf(
                payment(ECConstants.PAYMENT_SEVEN, allowed = true, preferred = true),
                payment(ECConstants.PAYMENT_FAMI, allowed = true, preferred = false),
                payment(ECConstants.PAYMENT_HILIFE, allowed = false, preferred = true)
            )
            // With the rule applied, seven, which is allowed and preferred, is expected to show
            // STATE_PAYMENT_PROMO, while fami, allowed but not preferred, shows STATE_NONE.
            isPreferenceShippingRuleApplied = true
        }
        ProductItemShippingPaymentPresenter(detail).apply {
            attachView(view)
            startPresenting()
        }

        assertEquals(
            listOf(
                "showShipping([])",
                "showPaymentSeven(${ItemPaymentEasyPayView.STATE_PAYMENT_PROMO})",
                "showPaymentFami(${ItemPaymentEasyPayView.STATE_NONE})"
            ),
            calls
        )
    }
}
