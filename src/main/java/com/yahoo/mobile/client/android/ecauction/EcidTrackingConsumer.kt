/*
 * Sends a Flurry event named Identifier that carries each ecid received.
 */
package com.yahoo.mobile.client.android.ecauction

import com.yahoo.mobile.client.android.ecauction.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker

import io.reactivex.functions.Consumer

private object EcidTrackingConsumer : Consumer<String> {
    /**
     * The ecid may be null, and it is passed to setEcid as it is.
     */
    override fun accept(ecid: String?) {
        FlurryTracker.logEvent(
            "Identifier",
            ECEventParams().setEcid(ecid)
        )
    }
}
