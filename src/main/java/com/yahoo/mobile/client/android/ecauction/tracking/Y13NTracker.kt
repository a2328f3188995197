/*
 * Sends events and screen views to OathAnalytics. Any number of ECEventParams are first merged
 * into one custom-param map. Both methods use the ALWAYS_YI13N reason code and the UNCATEGORIZED
 * trigger, differ in event type, and write a verbose log line after each call.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.EventParamMap
import com.quatador.mobile.analytics.OathAnalytics
import com.yahoo.mobile.client.share.logging.Log

import kotlin.jvm.JvmStatic

object Y13NTracker : ECTracker() {
    private const val TAG = "Y13NTracker"

    @JvmStatic
    fun logEvent(eventName: String, vararg eventParams: ECEventParams) {
        val customParams = ECEventParams.mergeEventParams(*eventParams)
        OathAnalytics.logEvent(eventName,
            Config.EventType.STANDARD,
            Config.EventTrigger.UNCATEGORIZED,
            EventParamMap.withDefaults()
                .reasonCode(Config.ReasonCode.ALWAYS_YI13N)
                .customParams(customParams)
        )

        Log.v(TAG, "event: $eventName #customParams:$customParams")
    }

    @JvmStatic
    fun logScreen(screenName: ECTracker.ScreenName, vararg eventParams: ECEventParams) {
        val customParams = ECEventParams.mergeEventParams(*eventParams)
        // Set after the merge, so it replaces any screen_name key a caller put in the passed
        // params.
        customParams["screen_name"] = screenName.name
        OathAnalytics.logEvent(screenName.name,
            Config.EventType.SCREEN_VIEW,
            Config.EventTrigger.UNCATEGORIZED,
            EventParamMap.withDefaults()
                .reasonCode(Config.ReasonCode.ALWAYS_YI13N)
                .customParams(customParams)
        )

        Log.v(TAG, "screen: ${screenName.name} #customParams:$customParams")
    }
}
