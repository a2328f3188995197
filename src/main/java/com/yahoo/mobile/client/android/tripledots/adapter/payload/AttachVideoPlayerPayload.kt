package com.yahoo.mobile.client.android.tripledots.adapter.payload

import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlayer

/**
 * Asks a video bubble holder to show its video in [player].
 */
class AttachVideoPlayerPayload(val player: TDSPlayer)
