/*
 * Converts a page of channels and its pagination into TDSChannels, sending each channel through
 * one shared PapiChannelConverter. A missing channels list or pagination block stays null in the
 * result.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter

import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannels
import com.yahoo.mobile.client.android.tripledots.model.TDSPagination
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiChannels

class PapiChannelListConverter {

    private val channelConverter = PapiChannelConverter()

    private fun convertChannels(papiChannels: PapiChannels): List<TDSChannel>? {
        return papiChannels.channels?.map {
            channelConverter.toChannel(it)
        }
    }

    /**
     * Only nextOffset and resultsTotal are carried over. With no pagination block, the result's
     * pagination is null, not a default page.
     */
    private fun convertPagination(papiChannels: PapiChannels): TDSPagination? {
        return papiChannels.pagination?.let { papiPagination ->
            TDSPagination(
                nextOffset = papiPagination.nextOffset,
                resultsTotal = papiPagination.resultsTotal
            )
        }
    }

    fun toChannels(papiChannels: PapiChannels): TDSChannels {
        return TDSChannels(
            channels = convertChannels(papiChannels),
            pagination = convertPagination(papiChannels)
        )
    }
}
