/*
 * Reports a user click on an ad to both the BATS and the VAST processor, deriving each payload
 * from the same CommonSapiDataBuilderInputs. The BATS event goes out first, carrying the click
 * position, and the VAST event follows, carrying the break item's click tracking URLs.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents

import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdClickBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdClickEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.CommonSapiVastDataBuilder
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.events.VastAdClickEvent
import java.util.concurrent.TimeUnit

internal data class AdClickEvent(val commonSapiDataBuilderInputs: CommonSapiDataBuilderInputs,
                                 val adPositionMs: Long) {
    fun process(vastEventProcessor: VastEventProcessor, batsEventProcessor: BatsEventProcessor) {
        val breakItem = commonSapiDataBuilderInputs.breakItem
        val commonBatsData = commonSapiDataBuilderInputs.build()
        // The conversion to seconds truncates, so an adPositionMs of 2999 is reported as 2 seconds
        // and any value under 1000 as 0.
        BatsAdClickEvent(commonBatsData,
                AdClickBatsData(TimeUnit.MILLISECONDS.toSeconds(adPositionMs))).process(batsEventProcessor)
        // Only the click tracking URLs feed the VAST data, so a break item with no click URLs
        // still yields a VAST event, just with an empty URL list.
        val commonVastData = CommonSapiVastDataBuilder(breakItem.getClickTrackingUrls(),
                commonSapiDataBuilderInputs).build()
        VastAdClickEvent(commonVastData).process(vastEventProcessor)
    }
}
