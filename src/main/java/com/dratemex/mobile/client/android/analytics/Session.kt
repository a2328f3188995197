package com.dratemex.mobile.client.android.analytics

/**
 * A span of telemetry that events are counted in, such as the life of one player.
 */
abstract class Session
