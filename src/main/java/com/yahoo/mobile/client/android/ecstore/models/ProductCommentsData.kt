/*
 * Wraps an optional ProductComments holding the total and comment list.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class ProductCommentsData(
    val comments: ProductComments? = null
)
