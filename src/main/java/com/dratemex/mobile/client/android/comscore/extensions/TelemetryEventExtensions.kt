package com.dratemex.mobile.client.android.comscore.extensions

import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem
import com.dratemex.mobile.client.android.comscore.ComscoreDataInputs

/** The comScore inputs of an event, or null when it carries no media item. */
fun TelemetryEventWithMediaItem.createComscoreInputData(): ComscoreDataInputs? =
    mediaItem?.let { ComscoreDataInputs(it, breakItem, isLive) }
