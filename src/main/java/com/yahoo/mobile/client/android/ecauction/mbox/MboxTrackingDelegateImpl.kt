/*
 * Maps the message box's two tracking callbacks onto OathAnalytics.logEvent, which differ only in
 * event type and trigger. logEvent sends STANDARD with UNCATEGORIZED, and logScreenView sends
 * SCREEN_VIEW for both. Both build their parameters through eventParams.
 */
package com.yahoo.mobile.client.android.ecauction.mbox

import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.EventParamMap
import com.quatador.mobile.analytics.OathAnalytics
import com.yahoo.mobile.client.android.mbox.listener.MboxTrackingDelegate

/**
 * The message box's events and screen views go to OathAnalytics with the given space id.
 */
class MboxTrackingDelegateImpl : MboxTrackingDelegate {

    override fun logEvent(name: String, spaceId: Long, fromUserInteraction: Boolean, params: Map<String, Any?>?) {
        OathAnalytics.logEvent(name, Config.EventType.STANDARD, Config.EventTrigger.UNCATEGORIZED,
                eventParams(spaceId, fromUserInteraction, params))
    }

    override fun logScreenView(name: String, spaceId: Long, fromUserInteraction: Boolean, params: Map<String, Any?>?) {
        OathAnalytics.logEvent(name, Config.EventType.SCREEN_VIEW, Config.EventTrigger.SCREEN_VIEW,
                eventParams(spaceId, fromUserInteraction, params))
    }

    /**
     * Starts from EventParamMap defaults and adds the space id, the interaction flag, the caller's
     * custom params as given (possibly null) and the USER_ANALYTICS reason code.
     */
    private fun eventParams(spaceId: Long, fromUserInteraction: Boolean, params: Map<String, Any?>?) =
            EventParamMap.withDefaults()
                    .eventSpaceId(spaceId)
                    .userInteraction(fromUserInteraction)
                    .customParams(params)
                    .reasonCode(Config.ReasonCode.USER_ANALYTICS)
}
