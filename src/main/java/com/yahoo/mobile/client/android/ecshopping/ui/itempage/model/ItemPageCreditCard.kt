package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model

/**
 * One bank's credit card offer on the item page.
 */
class ItemPageCreditCard(
        @JvmField val bankImg: String,
        @JvmField val bankName: String,
        @JvmField val bankDescription: String,
        @JvmField val bankLink: String
)
