/*
 * Carries a status code and message, both nullable strings defaulting to null.
 */
package com.yahoo.mobile.client.android.monocle.model.uther3

class UtherStatus (
    val code: String? = null,
    val message: String? = null
)
