package com.yahoo.mobile.client.android.tripledots.delegation.video

import android.content.Context
import android.content.Intent

/**
 * Lets the host supply the Intent that plays a video; a null state or style is left to the
 * implementation.
 */
interface TDSVideoIntentFactory {

    /**
     * Creates intent to play a video.
     *
     * @param context [Context]
     * @param videoUrl String of video url
     * @param videoState [TDSVideoState] of starting playing time, auto play and mute status
     * @param playerStyle [TDSPlayerStyle] of video progress styles
     */
    fun createIntent(
        context: Context,
        videoUrl: String,
        videoState: TDSVideoState? = null,
        playerStyle: TDSPlayerStyle? = null
    ): Intent
}
