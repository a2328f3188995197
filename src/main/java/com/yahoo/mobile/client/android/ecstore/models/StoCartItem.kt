/*
 * A cart line: product id, spec id and quantity.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class StoCartItem(
        val productId: String,
        val specId: Int,
        val quantity: Int)
