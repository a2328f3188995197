/*
 * Holds an image's optional width, height, URL and rule; any may be null.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiImage (
    val width    : Int?     = null,
    val height   : Int?     = null,
    val url      : String?  = null,
    val rule     : String?  = null,
)
