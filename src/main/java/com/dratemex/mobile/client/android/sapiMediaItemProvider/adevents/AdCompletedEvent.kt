/*
 * Reports that an ad played to its end, first as a BATS completed event and then as a VAST
 * completed event. Both are built from one set of shared inputs. The BATS payload carries the
 * break's duration and the time left after the highest quartile the viewer reached. The VAST
 * payload carries the break item's completed tracking URLs.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents

import com.dratemex.mobile.client.android.mediaitemprovider.data.Quartile
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdCompletedBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdCompletedEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.CommonSapiVastDataBuilder
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.events.VastAdCompletedEvent
import java.util.concurrent.TimeUnit

internal data class AdCompletedEvent(val commonSapiDataBuilderInputs: CommonSapiDataBuilderInputs) {

    fun process(vastEventProcessor: VastEventProcessor, batsEventProcessor: BatsEventProcessor) {
        val breakItem = commonSapiDataBuilderInputs.breakItem
        val commonBatsData = commonSapiDataBuilderInputs.build()
        // The second value is durationMs minus what Quartile.calculateQuartileDuration returns for
        // the highest quartile reached; if that returns 22500 for a 30000 ms ad, the 7500 ms gap
        // is truncated to 7 seconds.
        BatsAdCompletedEvent(commonBatsData,
                AdCompletedBatsData(
                    breakItem.duration.toLong(),
                    TimeUnit.MILLISECONDS.toSeconds(breakItem.durationMs -
                            Quartile.calculateQuartileDuration(breakItem.highestQuartileAdProgess,
                                breakItem.durationMs)))
        )
                .process(batsEventProcessor)
        val commonVastData = CommonSapiVastDataBuilder(breakItem.getCompletedTrackingUrls(),
                commonSapiDataBuilderInputs).build()
        VastAdCompletedEvent(commonVastData).process(vastEventProcessor)
    }
}
