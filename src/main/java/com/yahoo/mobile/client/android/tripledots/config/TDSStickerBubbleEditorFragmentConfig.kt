package com.yahoo.mobile.client.android.tripledots.config

/**
 * The sticker sets that the sticker bubble editor offers, by id. StickerBubbleEditorConfig.create
 * copies them into a form that is Parcelable.
 */
class TDSStickerBubbleEditorFragmentConfig(
    val stickerSets: List<String>
)
