/*
 * Turns a network PapiStickerSet into a StickerSet whose top-level fields are never null.
 * toStickerSet calls convertCache and convertStickerSuites, which calls convertStickers for each
 * suite, which calls convertImage for each image. Missing parts are replaced with defaults: an
 * empty Cache, an empty subject or an empty list. Stickers that cannot be fully built are dropped
 * rather than defaulted. The converter holds no state.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter

import com.yahoo.mobile.client.android.tripledots.model.Sticker
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.TDSImage
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiImage
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiStickerSet
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiStickerSuites

class PapiStickerConverter {
    fun toStickerSet(papiStickerSet: PapiStickerSet): StickerSet {
        // The defaults keep callers free of null checks. For example, a set with no cache, no
        // subject and no suites becomes Cache(), "" and an empty list.
        return StickerSet(
            cache = convertCache(papiStickerSet) ?: StickerSet.Cache(),
            subject = papiStickerSet.subject ?: "",
            stickerSuites = convertStickerSuites(papiStickerSet) ?: listOf()
        )
    }

    private fun convertCache(papiStickerSet: PapiStickerSet): StickerSet.Cache? {
        return papiStickerSet.cache?.let { cache ->
            StickerSet.Cache(
                createdTs = cache.createdTs,
                durationMs = cache.durationMs
            )
        }
    }

    private fun convertStickerSuites(
        papiStickerSet: PapiStickerSet
    ): List<StickerSet.StickerSuites>? {
        // A suite is kept even when its stickers are missing; it gets an empty sticker list and an
        // empty menuImageUrl instead. Suite order follows the source list.
        return papiStickerSet.stickerSuites?.map { stickerSuites ->
            StickerSet.StickerSuites(
                id = stickerSuites.id,
                menuImageUrl = stickerSuites.menuImageUrl ?: "",
                stickers = convertStickers(stickerSuites) ?: listOf()
            )
        }
    }

    private fun convertStickers(stickerSuites: PapiStickerSuites): List<Sticker>? {
        // mapNotNull filters out stickers. For example, given three stickers where one lacks a
        // thumbnail and one lacks a name, only the third becomes a Sticker.
        return stickerSuites.stickers?.mapNotNull {
            // Returning from the lambda drops a nameless sticker before any of its images are
            // converted.
            val name: String = it.name ?: return@mapNotNull null
            val src: TDSImage? = it.src?.let(::convertImage)
            val thumbnail: TDSImage? = it.thumbnail?.let(::convertImage)
            // Both images must be present because Sticker is built with non-null src and
            // thumbnail.
            if (src != null && thumbnail != null) {
                Sticker(name = name, src = src, thumbnail = thumbnail)
            } else {
                null
            }
        }
    }

    private fun convertImage(papiImage: PapiImage): TDSImage {
        return TDSImage(
            width = papiImage.width,
            height = papiImage.height,
            url = papiImage.url,
            rule = papiImage.rule
        )
    }
}
