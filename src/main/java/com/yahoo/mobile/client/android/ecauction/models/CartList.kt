/*
 * Parcelable data holding a result total and optional carts, each with an optional id, total and
 * item strings.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class CartList(val resultsTotal: Int = 0, val carts: List<Cart>? = null) : Parcelable {

    @Keep
    @Parcelize
    data class Cart(
            val id: String? = null,
            val total: Int? = null,
            val items: List<String>? = null) : Parcelable

}
