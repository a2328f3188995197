package com.yahoo.mobile.client.android.tripledots.network.juiker

/**
 * A property's account on the chat server: its brand, IM domain, HTTP API address and bot id.
 */
data class JuikerConfig(
    val brandId: String,
    val imDomain: String,
    val baseHttpOptsApiUrl: String,
    val botId: String
)
