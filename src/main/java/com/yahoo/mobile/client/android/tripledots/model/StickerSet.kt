/*
 * Parcelable model of a sticker set: a subject, cache timing data, and suites that each group
 * stickers under a menu image.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class StickerSet(
    val cache: Cache,
    val subject: String,
    val stickerSuites: List<StickerSuites>,
) : Parcelable {

    @Parcelize
    data class StickerSuites(
        val id: String? = null,
        val menuImageUrl: String,
        val stickers: List<Sticker>,
    ) : Parcelable

    /**
     * Both fields are optional and default to null when not given.
     */
    @Parcelize
    data class Cache(
        val createdTs: String? = null,
        val durationMs: Long? = null,
    ) : Parcelable
}
