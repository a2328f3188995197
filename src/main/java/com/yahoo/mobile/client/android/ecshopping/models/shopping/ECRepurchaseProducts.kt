/*
 * Wraps repurchase products; NOT_FOUND is a shared instance with an empty list.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

data class ECRepurchaseProducts(

    @JvmField
    val products: List<ECRepurchaseProduct>

) {

    companion object {
        @JvmField
        val NOT_FOUND = ECRepurchaseProducts(emptyList())
    }

}
