/*
 * One bank card promotion: bank image, name, promo text and link, all non-null strings.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

import kotlin.jvm.JvmField

data class CreditCardAD(

    @JvmField
    val bankImg: String,

    @JvmField
    val bankName: String,

    @JvmField
    val bankPromoDescription: String,

    @JvmField
    val bankLink: String
)
