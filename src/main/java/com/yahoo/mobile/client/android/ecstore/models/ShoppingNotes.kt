/*
 * Wraps the nullable list of shopping notes in a notes response.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class ShoppingNotes(val shoppingNote: List<ShoppingNote>? = null)
