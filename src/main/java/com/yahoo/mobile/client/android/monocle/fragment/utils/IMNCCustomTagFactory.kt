package com.yahoo.mobile.client.android.monocle.fragment.utils

import android.graphics.drawable.Drawable
import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

/**
 * The extra tag that a search item decorator puts in a product's tag list: an image tag, a styled
 * tag, or none (null) for the product.
 */
interface IMNCCustomTagFactory {
    fun createTagWithImage(product: MNCProduct): Drawable?

    fun createTagWithSpec(product: MNCProduct): Tag.Spec?
}
