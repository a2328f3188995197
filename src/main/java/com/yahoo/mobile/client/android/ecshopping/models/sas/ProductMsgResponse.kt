/*
 * Top-level response wrapping one ProductMsg; reach the payload via productMsg.data.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

data class ProductMsgResponse(
    @JvmField val productMsg: ProductMsg
)
