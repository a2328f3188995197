/*
 * Wraps the promotion covers read from the JSON key shoppingPromoCover; NOT_FOUND holds an empty
 * list.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

data class PromoCovers(
    @SerializedName("shoppingPromoCover")
    val promoCovers: List<PromoCover>
) {
    companion object {
        @JvmField
        val NOT_FOUND = PromoCovers(listOf())
    }
}
