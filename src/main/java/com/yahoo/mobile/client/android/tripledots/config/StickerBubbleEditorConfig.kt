/*
 * Carries the sticker set ids of the sticker bubble editor as a Parcelable; create takes them from
 * a TDSStickerBubbleEditorFragmentConfig.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class StickerBubbleEditorConfig(
    val stickerSets: List<String>
) : Parcelable {

    companion object {
        fun create(config: TDSStickerBubbleEditorFragmentConfig): StickerBubbleEditorConfig =
            StickerBubbleEditorConfig(stickerSets = config.stickerSets)
    }
}
