/*
 * Pairs a TDSMessage event type with an id, and either may be null.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

class PapiEvent(
        val type: TDSMessage.EventType? = null,
        val id: String? = null
)
