/*
 * Sticker suites grouped under a subject, with optional cache metadata.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiStickerSet(
        val cache: PapiStickerSetCache? = null,
        val subject: String? = null,
        val stickerSuites: List<PapiStickerSuites>? = null
)
