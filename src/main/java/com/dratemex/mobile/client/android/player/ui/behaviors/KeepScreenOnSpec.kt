/*
 * Chooses when the screen stays on during playback; the default is WhenPlaying, and
 * KeepScreenOnRule rejects Never.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import kotlin.jvm.JvmStatic

enum class KeepScreenOnSpec {
    Never,
    WhenPlaying,
    WhenPlayingAndNotMuted;

    companion object {
        @JvmStatic
        val default: KeepScreenOnSpec
            get() = WhenPlaying
    }
}
