package com.dratemex.mobile.client.android.player.extensions

import android.media.AudioAttributes

/**
 * What the player's sound is used for, as the platform's audio attributes name it.
 */
enum class AudioUsageConstant(val value: Int) {
    USAGE_MEDIA(AudioAttributes.USAGE_MEDIA)
}
