/*
 * Wraps an optional list of Freebie items; products stays null unless given.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class Freebies(
    @JvmField val products: List<Freebie>? = null
)
