/*
 * Wraps one page of channels together with its pagination details.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiChannels(val channels: List<PapiChannel>? = null, val pagination: PapiPagination? = null)
