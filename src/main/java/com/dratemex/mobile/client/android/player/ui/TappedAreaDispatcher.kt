package com.dratemex.mobile.client.android.player.ui

/**
 * Receives what a tap on the player asks for: a seek in the tapped half, or nothing.
 */
interface TappedAreaDispatcher {
    fun dispatch(shouldHandle: ShouldHandleDoubleTapToSeek)
}
