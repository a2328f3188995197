/*
 * Holds an icon, text and URL for a credit-card ad, each possibly null.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

data class CreditCardAD(
        val icon: String?,
        val text: String?,
        val url: String?
)
