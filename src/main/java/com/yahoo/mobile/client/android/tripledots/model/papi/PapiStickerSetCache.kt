/*
 * Cache timing for a sticker set: a created timestamp string and a duration.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiStickerSetCache(
        val createdTs: String? = null,
        val durationMs: Long? = null)
