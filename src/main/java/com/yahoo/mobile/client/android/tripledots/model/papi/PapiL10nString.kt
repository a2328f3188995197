/*
 * Holds one localization entry as an optional key and its value.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiL10nString (
    val key      : String? = null,
    val value    : String? = null
)
