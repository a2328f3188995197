/*
 * Plain holder for an icon's optional id and URL.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiIcon (
    val id  : String? = null,
    val url : String? = null
)
