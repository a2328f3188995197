/*
 * Fires VAST tracking beacons. Each beacon URL has its macros replaced from the given map through
 * VastMacros, and the result goes to a single TrackingWorkManager that is built from the context
 * when the processor is created.
 */
package com.yahoo.mobile.client.android.analtyics.skyhigh.processors

import android.content.Context
import android.util.Log

import com.dratemex.mobile.ad.client.analytics.processors.tracking.workers.TrackingWorkManager
import com.dratemex.mobile.ad.client.extensions.getTAG
import com.dratemex.mobile.client.android.sapiMediaItemProvider.VastMacros
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor

class VastEventProcessorImpl(val context: Context) : VastEventProcessor {

    private val trackingWorkManager = TrackingWorkManager(context)

    private fun substitute(beacon: String, macroMap: Map<String, String>): String {
        return VastMacros.replaceMacros(beacon, macroMap)
    }

    override fun fireBeacons(beacons: List<String>, macroMap: Map<String, String>) {
        Log.v(getTAG(this), "firing ${beacons} macroMap ${macroMap}")
        // Beacons are fired one by one in list order, all using the same macro map; an empty list
        // fires nothing.
        beacons.forEach {
            trackingWorkManager.tryFiringTrackingPixels(substitute(it, macroMap))
        }
    }
}
