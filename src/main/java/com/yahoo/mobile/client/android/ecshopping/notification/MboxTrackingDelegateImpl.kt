/*
 * Forwards tracking calls from the MboxTrackingDelegate listener to OathAnalytics, then leaves a
 * matching YCrashManager breadcrumb. Both methods build the same parameter map from the space id,
 * the interaction flag, the custom params and the USER_ANALYTICS reason code. They differ only in
 * event type, trigger and breadcrumb label. Analytics logging always happens before the
 * breadcrumb.
 */
package com.yahoo.mobile.client.android.ecshopping.notification

import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.EventParamMap
import com.quatador.mobile.analytics.OathAnalytics
import com.yahoo.mobile.client.android.mbox.listener.MboxTrackingDelegate
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

class MboxTrackingDelegateImpl : MboxTrackingDelegate {

    override fun logEvent(name: String,
                          spaceId: Long,
                          fromUserInteraction: Boolean,
                          params: Map<String, Any?>?) {
        val eventParams = EventParamMap.withDefaults()
                .eventSpaceId(spaceId)
                .userInteraction(fromUserInteraction)
                .customParams(params)
                .reasonCode(Config.ReasonCode.USER_ANALYTICS)

        // The event is logged as a standard, uncategorized event, unlike the screen-view type and
        // trigger used by logScreenView.
        OathAnalytics.logEvent(name,
                Config.EventType.STANDARD,
                Config.EventTrigger.UNCATEGORIZED,
                eventParams)

        // Null params print as empty, so the name "tap" with no params leaves the breadcrumb
        // "eventName=tap; params=".
        YCrashManager.leaveBreadcrumb(String.format("eventName=%1\$s; params=%2\$s",
                name, params?.toString() ?: ""))
    }

    override fun logScreenView(name: String,
                               spaceId: Long,
                               fromUserInteraction: Boolean,
                               params: Map<String, Any?>?) {
        val eventParams = EventParamMap.withDefaults()
                .eventSpaceId(spaceId)
                .userInteraction(fromUserInteraction)
                .customParams(params)
                .reasonCode(Config.ReasonCode.USER_ANALYTICS)

        OathAnalytics.logEvent(name,
                Config.EventType.SCREEN_VIEW,
                Config.EventTrigger.SCREEN_VIEW,
                eventParams)

        YCrashManager.leaveBreadcrumb(String.format("screenName=%1\$s; params=%2\$s",
                name, params?.toString() ?: ""))
    }
}
