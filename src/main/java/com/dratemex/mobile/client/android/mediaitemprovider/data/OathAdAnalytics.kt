/*
 * Lists the names used for ad analytics events and their parameters; each constant carries the
 * exact text that is sent, as its key.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

/**
 * Names of the ad analytics events and of their parameters; [key] is the name that is sent.
 */
enum class OathAdAnalytics(val key: String) {
    AD_DELIVER("adDeliver"),
    AD_PROG("adProg"),
    AD_COMP("adComp"),
    OM_KEY_EVENT("omKeyEvent"),
    QUARTILE("quartile"),
    DURATION_WATCHED("durWatched"),
    DURATION_WATCHED_SINCE_LAST_EVENT("durWatchedSinceLastEvent"),
    AD_APL("adApl"),
    AD_UCL("adUcl"),
    AD_INITIALIZATION_LATENCY_MS("adInitLatencyMs"),
    AD_NETWORK_LATENCY_MS("adNetworkLatencyMs"),
    AD_RESOLUTION_LATENCY_MS("adResolutionLatencyMs"),
    AD_RESPONSE_PARSE_TIME_MS("adResponseParseTimeMs"),
    AD_RESOLVER_ERROR_CODE("adResolverErrorCode"),
    AD_RESOLVER_ERROR_STRING("adResolverErrorString"),
    ERROR_CODE("errorCode"),
    ERROR_STRING("errorString"),
    MEDIA_PLAYBACK_ERROR_CODE("mediaPlaybackErrorCode"),
    POS("pos"),
    R_CODE("rCode"),
    STAGE_REACHED("stageReached"),
    TAKEN("taken");

    /**
     * Returns key rather than the constant name, so concatenating or formatting a constant emits
     * the sent name: DURATION_WATCHED gives durWatched.
     */
    override fun toString(): String = key
}
