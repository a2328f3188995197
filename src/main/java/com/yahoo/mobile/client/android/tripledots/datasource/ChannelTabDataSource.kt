/*
 * Sealed base for tab loaders, whose single suspend load maps an optional page token to a tab
 * result.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.model.LoadChannelTabResult

internal sealed class ChannelTabDataSource {

    abstract suspend fun load(pageToken: PageToken?): LoadChannelTabResult
}
