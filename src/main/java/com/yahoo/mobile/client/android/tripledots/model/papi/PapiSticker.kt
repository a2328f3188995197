/*
 * One sticker: a name plus optional full-size and thumbnail images.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiSticker(
        val name: String? = null,
        val src: PapiImage? = null,
        val thumbnail: PapiImage? = null)
