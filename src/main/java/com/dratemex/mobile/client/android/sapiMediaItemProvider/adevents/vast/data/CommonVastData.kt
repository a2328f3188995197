package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.data

/**
 * The tracking URLs that an ad event fires, and the values of the VAST macros in them.
 */
data class CommonVastData(
    val trackingUrls: List<String>,
    val macroMap: Map<String, String>
)
