package com.dratemex.mobile.client.android.player.ui.behaviors

/**
 * When a player may go on playing its sound with the screen off.
 */
enum class BackgroundAudioPreference {
    ALWAYS,
    WIFI_ONLY,
    NEVER
}
