/*
 * Top-level holder whose shoppingNotes field holds the notes wrapper and defaults to null.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class ShoppingNotesData(val shoppingNotes: ShoppingNotes? = null)
