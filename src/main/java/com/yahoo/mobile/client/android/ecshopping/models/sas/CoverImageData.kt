/*
 * Wraps one optional cover image, which defaults to null.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

import kotlin.jvm.JvmField

data class CoverImageData(
        @JvmField val coverImage: CoverImage? = null
)
