package com.dratemex.mobile.client.android.player.ui

/**
 * Yes carries the tap area that was hit. No means the tap is ignored.
 */
sealed class ShouldHandleDoubleTapToSeek {
    /**
     * @param viewTapArea : If the double tap is okay. This parameter is populated to the area covered in over all tap area.
     */
    class Yes(val viewTapArea: ViewTapArea) : ShouldHandleDoubleTapToSeek()
    object No : ShouldHandleDoubleTapToSeek()
}
