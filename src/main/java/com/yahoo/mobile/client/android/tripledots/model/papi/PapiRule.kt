/*
 * Holds a rule's message text, avatar and name, each nullable.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiRule(
    val message: String? = null,
    val avatar: String? = null,
    val name: String? = null
)
