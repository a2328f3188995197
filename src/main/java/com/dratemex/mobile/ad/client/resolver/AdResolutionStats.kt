package com.dratemex.mobile.ad.client.resolver

/**
 * How the ad resolver's work for a request went, reported with its result.
 */
class AdResolutionStats
