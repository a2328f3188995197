package com.dratemex.mobile.client.android.analytics

import java.util.UUID

/**
 * Helpers of the player's telemetry.
 */
object TelemetryUtil {

    /**
     * A new random identifier for a player instance.
     */
    @JvmStatic
    fun generatePlayerInstanceGUID(): String = UUID.randomUUID().toString()
}
