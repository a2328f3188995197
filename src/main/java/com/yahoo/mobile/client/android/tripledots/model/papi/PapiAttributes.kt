/*
 * Holds a message id and message type, both nullable strings.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiAttributes(val msgId: String? = null,
                               val msgType: String? = null)
