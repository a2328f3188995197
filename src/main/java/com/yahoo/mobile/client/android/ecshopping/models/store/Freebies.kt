/*
 * Holds an optional freebie list, which counts as valid only when non-empty.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store

/**
 * ES Freebie item list model
 */
data class Freebies(@JvmField val products: List<Freebie>? = null) {

    val isValid: Boolean
        get() = !products.isNullOrEmpty()

    companion object {
        // Shared empty instance, whose isValid is false.
        @JvmField val NOT_FOUND = Freebies()
    }
}
