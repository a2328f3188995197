package com.dratemex.mobile.client.android.player.extensions

import android.media.AudioAttributes

/**
 * What kind of sound the player plays, as the platform's audio attributes name it.
 */
enum class ContentTypeConstant(val value: Int) {
    CONTENT_TYPE_MUSIC(AudioAttributes.CONTENT_TYPE_MUSIC)
}
