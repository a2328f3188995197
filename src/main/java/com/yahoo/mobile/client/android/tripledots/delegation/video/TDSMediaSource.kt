package com.yahoo.mobile.client.android.tripledots.delegation.video

import android.content.Context

/**
 * A video that a [TDSPlayer] can play, made from its URL.
 */
interface TDSMediaSource {
    interface Factory {
        fun create(context: Context, url: String): TDSMediaSource
    }
}
