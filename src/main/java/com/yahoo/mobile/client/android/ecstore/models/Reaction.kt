/*
 * Holds only an optional id, which defaults to null.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class Reaction(
    val id: String? = null
)
