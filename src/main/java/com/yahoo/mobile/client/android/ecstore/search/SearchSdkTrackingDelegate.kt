/*
 * Forwards search SDK tracking calls to the analytics library, mapping each SDK call onto the
 * library's matching API. Standard events and screen views build the same parameter chain and
 * differ only in event type and trigger. Both also leave a crash-report breadcrumb with the name
 * and parameters. Duration and telemetry events are sent without breadcrumbs.
 */
package com.yahoo.mobile.client.android.ecstore.search

import com.quatador.mobile.analytics.ColdStartParamMap
import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.EventParamMap
import com.quatador.mobile.analytics.OathAnalytics
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

internal class SearchSdkTrackingDelegate : MonocleEnvironment.IMNCTrackingDelegate {
    override fun logDurationEvent(eventName: String, duration: Long, params: Map<String, String>) {
        // Sampling is ignored in every build type except debug, where the library's default
        // sampling applies.
        OathAnalytics.logDurationEvent(
                eventName,
                duration,
                ColdStartParamMap.withDefaults()
                        .ignoreSampling(!ECSuperEnvironment.getBuildType().isDebug)
                        .customParams(params),
        )
    }

    override fun logEvent(
            name: String,
            spaceId: Long,
            fromUserInteraction: Boolean,
            params: Map<String, Any?>?,
            linkViews: List<Map<String, String>>?,
            sdkName: String?,
    ) {
        val eventParamMap = EventParamMap.withDefaults()
                .eventSpaceId(spaceId)
                .userInteraction(fromUserInteraction)
                .customParams(params)
                .linkedViews(linkViews)
                .reasonCode(Config.ReasonCode.USER_ANALYTICS)
                .sdkName(sdkName)

        OathAnalytics.logEvent(name, Config.EventType.STANDARD, Config.EventTrigger.UNCATEGORIZED, eventParamMap)
        // A null params map leaves the params field empty, for example "eventName=search;
        // params=".
        YCrashManager.leaveBreadcrumb(String.format("eventName=%1\$s; params=%2\$s", name, params?.toString() ?: ""))
    }

    override fun logScreenView(
            name: String,
            spaceId: Long,
            fromUserInteraction: Boolean,
            parameters: Map<String, Any?>?,
            linkViews: List<Map<String, String>>?,
            sdkName: String?,
    ) {
        val eventParamMap = EventParamMap.withDefaults()
                .eventSpaceId(spaceId)
                .userInteraction(fromUserInteraction)
                .customParams(parameters)
                .linkedViews(linkViews)
                .reasonCode(Config.ReasonCode.USER_ANALYTICS)
                .sdkName(sdkName)

        // Screen views use SCREEN_VIEW for both the type and the trigger, whereas logEvent uses
        // STANDARD with an uncategorized trigger.
        OathAnalytics.logEvent(name, Config.EventType.SCREEN_VIEW, Config.EventTrigger.SCREEN_VIEW, eventParamMap)
        YCrashManager.leaveBreadcrumb(String.format("screenName=%1\$s; params=%2\$s", name, parameters?.toString() ?: ""))
    }

    override fun logTelemetryEvent(eventName: String, params: Map<String, String>) {
        // The flag is true in any non-debug build, the same !isDebug test that logDurationEvent
        // uses for sampling.
        OathAnalytics.logTelemetryEvent(eventName, params, !ECSuperEnvironment.getBuildType().isDebug)
    }
}
