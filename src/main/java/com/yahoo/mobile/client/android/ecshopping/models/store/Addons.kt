/*
 * List of add-on products, and NOT_FOUND is an empty instance whose isValid is false.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store

data class Addons(
    @JvmField val products: List<Addon>? = null
) {
    val isValid: Boolean
        get() = !products.isNullOrEmpty()

    companion object {
        @JvmField
        val NOT_FOUND = Addons()
    }
}
