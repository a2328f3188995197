/*
 * Groups a list of Config entries and carries no JSON or parcel annotations.
 */
package com.yahoo.mobile.client.android.ecauction.models

data class StreamRelayKeyConfig(
    val configs: List<Config>
)
