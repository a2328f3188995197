/*
 * Holds the built tag specs plus an optional image tag and custom spec tag.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.graphics.drawable.Drawable

import com.yahoo.mobile.client.android.libs.mango.Tag

data class ProductTagListPresentSpec(
    val tagSpecList: List<TagSpec>,
    val customTagDrawable: Drawable?,
    val customTagSpec: Tag.Spec?
)
