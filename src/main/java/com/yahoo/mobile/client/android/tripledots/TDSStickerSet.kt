package com.yahoo.mobile.client.android.tripledots

/**
 * The sticker sets that an app can offer in the sticker bubble editor, by the id that the sticker
 * API takes (the set's name).
 */
enum class TDSStickerSet(val id: String) {
    TUNJIANG("tunjiang")
}
