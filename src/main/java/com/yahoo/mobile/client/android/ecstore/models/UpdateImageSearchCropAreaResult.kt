/*
 * Holds an optional id, which is null when none is given.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class UpdateImageSearchCropAreaResult(
    @JvmField val id: String? = null
)
