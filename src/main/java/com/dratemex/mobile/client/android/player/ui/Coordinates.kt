package com.dratemex.mobile.client.android.player.ui

/**
 * A point in a view, in pixels from its top left corner.
 */
data class Coordinates(val posX: Float, val posY: Float)
