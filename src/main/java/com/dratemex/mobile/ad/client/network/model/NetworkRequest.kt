package com.dratemex.mobile.ad.client.network.model

/**
 * A request of the ad client: the URL to call.
 */
data class NetworkRequest(val url: String)
