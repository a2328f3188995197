/*
 * Classifies a tap as left half, right half or center, each case holding reassignable Coordinates.
 */
package com.dratemex.mobile.client.android.player.ui

sealed class ViewTapArea {
    /**
     * Being a var, changing it alters each data case's equality and hash code.
     */
    abstract var coordinates: Coordinates

    data class LeftHalf(override var coordinates: Coordinates) : ViewTapArea()
    data class RightHalf(override var coordinates: Coordinates) : ViewTapArea()
    data class Center(override var coordinates: Coordinates) : ViewTapArea()
}
