/*
 * Each constant carries the exact string sent as a beacon's name, and the event classes read it
 * through beaconName. For example, AD_CLICK is sent as "adClick".
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon

/**
 * The names under which ad beacons are sent.
 */
enum class AdBeaconName(val beaconName: String) {
    AD_OPPORTUNITY("adOpportunity"),
    AD_CALL("adCall"),
    AD_CALL_FALLBACK("adCallFallback"),
    AD_DELIVERY("adDelivery"),
    AD_CLICK("adClick"),
    AD_COMPLETE("adComplete"),
    AD_ERROR("adError"),
    AD_INFO_TB("adInfoTB"),
    VIDEO_NOT_COMPLETE("videoNotComplete"),
    TELEMETRY_EVENT_IN_WRONG_AD_MEDIATOR_STATE("telemetryEventInWrongAdMediatorState")
}
