@file:JvmName("StickerSetKt")

package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.tripledots.model.StickerSet.StickerSuites

// Suites whose id is not in stickerIds are placed last.
fun List<StickerSuites>.sortedById(stickerIds: List<String>): List<StickerSuites> {
    // Stable sort, so unlisted suites keep their original relative order at the end.
    return sortedBy { stickerIds.indexOf(it.id).let { index -> if (index == -1) Int.MAX_VALUE else index } }
}
