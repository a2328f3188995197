package com.yahoo.mobile.client.android.tripledots.network.juiker

/**
 * Connection settings for one ConfigProvider, built by JuikerConfigFactory.
 */
class JuikerConfig(
    val brandId: String,
    val imDomain: String,
    val baseHttpOptsApiUrl: String,
    val botId: String
)
