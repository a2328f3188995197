/*
 * Pairs an audio usage with a content type and turns them into ExoPlayer AudioAttributes on
 * demand.
 */
package com.dratemex.mobile.client.android.player.extensions

import com.yahoo.android.exoplayer2.audio.AudioAttributes

data class AudioAttrs(val audioUsage: AudioUsageConstant, val contentType: ContentTypeConstant) {
    fun asAudioAttributes(): AudioAttributes =
        AudioAttributes.Builder().setContentType(contentType.value).setUsage(audioUsage.value)
            .build()
    companion object {
        // @JvmStatic lets Java read default as a static member of AudioAttrs.
        @JvmStatic
        val default = AudioAttrs(AudioUsageConstant.USAGE_MEDIA, ContentTypeConstant.CONTENT_TYPE_MUSIC)
    }
}
