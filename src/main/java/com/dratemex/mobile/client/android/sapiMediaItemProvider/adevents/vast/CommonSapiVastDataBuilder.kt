package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast

import com.dratemex.mobile.client.android.sapiMediaItemProvider.VastMacros
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.CommonSapiDataBuilderInputs
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.data.CommonVastData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Pairs the tracking URLs of an ad event with the macro values of the moment: the random value of
 * the inputs as the cache buster, and the time now.
 */
class CommonSapiVastDataBuilder(
    val trackingUrls: List<String>,
    val commonSapiDataBuilderInputs: CommonSapiDataBuilderInputs
) {

    fun build(): CommonVastData = CommonVastData(
        trackingUrls,
        mapOf(
            VastMacros.CACHE_BUSTING to commonSapiDataBuilderInputs.randomValue.toString(),
            VastMacros.TIMESTAMP to SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(Date())
        )
    )
}
