/*
 * Envelope around ProductMsgData, which holds the message content and its isValid check.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

data class ProductMsg(
    @JvmField val data: ProductMsgData
)
