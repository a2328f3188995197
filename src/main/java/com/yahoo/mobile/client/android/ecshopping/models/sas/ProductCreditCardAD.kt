/*
 * Wraps one nullable CreditCardAD as its only field.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

data class ProductCreditCardAD(
    @JvmField val creditCardAD: CreditCardAD?
)
