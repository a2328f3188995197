/*
 * Holds a single nullable Status value and nothing else.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class SherpaMobileLog(
        val status: Status?
)
