/*
 * Forwards the chat SDK's tracking calls to OathAnalytics, building each call's parameter map from
 * the given arguments. Standard events and screen views use the same builder chain and differ only
 * in event type, trigger and breadcrumb prefix. Both also leave a crash breadcrumb. Duration and
 * telemetry events leave none, and both pass a flag that is true only in non-debug builds.
 */
package com.yahoo.mobile.client.android.ecstore.chat

import com.quatador.mobile.analytics.ColdStartParamMap
import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.EventParamMap
import com.quatador.mobile.analytics.OathAnalytics
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.tripledots.delegation.TDSTrackingDelegate
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

class TDSTrackingDelegateImpl : TDSTrackingDelegate {
    override fun logDurationEvent(
        eventName: String,
        duration: Long,
        params: Map<String, String>
    ) {
        // ignoreSampling is the inverse of isDebug: true in release builds and false in debug.
        OathAnalytics.logDurationEvent(
            eventName,
            duration,
            ColdStartParamMap.withDefaults()
                .ignoreSampling(!ECSuperEnvironment.buildType.isDebug)
                .customParams(params)
        )
    }

    override fun logEvent(
        eventName: String,
        spaceId: Long,
        fromUserInteraction: Boolean,
        params: Map<String, Any>,
        linkViews: List<Map<String, String>>?,
        sdkName: String?
    ) {
        // Standard events go out with type STANDARD and trigger UNCATEGORIZED, and the reason code
        // is always USER_ANALYTICS.
        OathAnalytics.logEvent(
            eventName,
            Config.EventType.STANDARD,
            Config.EventTrigger.UNCATEGORIZED,
            EventParamMap.withDefaults()
                .eventSpaceId(spaceId)
                .userInteraction(fromUserInteraction)
                .customParams(params)
                .linkedViews(linkViews)
                .reasonCode(Config.ReasonCode.USER_ANALYTICS)
                .sdkName(sdkName)
        )

        // The breadcrumb joins the name with the params' toString, e.g. "eventName=open;
        // params={tab=1}".
        YCrashManager.leaveBreadcrumb(
            String.format("eventName=%1\$s; params=%2\$s", eventName, params.toString())
        )
    }

    override fun logScreenView(
        eventName: String,
        spaceId: Long,
        fromUserInteraction: Boolean,
        parameters: Map<String, Any>,
        linkViews: List<Map<String, String>>?,
        sdkName: String?
    ) {
        // This is the same chain as logEvent, but it is typed and triggered as SCREEN_VIEW.
        OathAnalytics.logEvent(
            eventName,
            Config.EventType.SCREEN_VIEW,
            Config.EventTrigger.SCREEN_VIEW,
            EventParamMap.withDefaults()
                .eventSpaceId(spaceId)
                .userInteraction(fromUserInteraction)
                .customParams(parameters)
                .linkedViews(linkViews)
                .reasonCode(Config.ReasonCode.USER_ANALYTICS)
                .sdkName(sdkName)
        )

        // The prefix here is screenName= rather than eventName=, so breadcrumbs tell screen views
        // apart.
        YCrashManager.leaveBreadcrumb(
            String.format("screenName=%1\$s; params=%2\$s", eventName, parameters.toString())
        )
    }

    /**
     * The third argument is the same non-debug flag that duration events use.
     */
    override fun logTelemetryEvent(eventName: String, params: Map<String, String>) {
        OathAnalytics.logTelemetryEvent(
            eventName,
            params,
            !ECSuperEnvironment.buildType.isDebug
        )
    }
}
