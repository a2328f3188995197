package com.yahoo.mobile.client.android.ecstore.models

/**
 * Represents a 'discoveryStreamEntries'
 */
data class DiscoveryStreamEntriesData(
        val entries: DiscoveryStreamEntries? = null
)
