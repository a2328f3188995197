/*
 * An exception that carries a rush-buy error's message and code, and maps the code to a Type when
 * one matches.
 */
package com.yahoo.mobile.client.android.ecshopping.util

import com.yahoo.mobile.client.android.ecshopping.models.shopping.RushBuyError

class RushBuyTokenException(error: RushBuyError) : Exception(error.message) {
    val code = error.code
    val type = Type.valueOf(error.code)

    enum class Type(val code: Int) {
        PRODUCT_NOT_FOUND(1),
        PRODUCT_OUT_OF_STOCK(2),
        EXCEED_MAX_COUNTER_PER_SEC(400);

        companion object {
            /**
             * Returns null for a null code or a code no constant lists, so type may be null.
             */
            fun valueOf(code: Int?) = values().firstOrNull { it.code == code }
        }
    }
}
