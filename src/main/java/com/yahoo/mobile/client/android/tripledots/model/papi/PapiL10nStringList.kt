/*
 * Wraps a nullable list of PapiL10nString entries named localization.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiL10nStringList (
    val localization : List<PapiL10nString>? = null
)
