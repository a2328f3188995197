/*
 * Reads a tag's look from a style resource into mutable fields, then turns those fields into a
 * Tag.Spec. readStyledAttributes fills every field from the TagStyle styleable. toSpec passes the
 * current values to Tag.SpecBuilder, so call it after reading a style or after setting the fields
 * by hand. An optional attribute missing from the style becomes null, and toSpec then skips its
 * setter.
 */
package com.yahoo.mobile.client.android.libs.ecmix.ui.tag

import android.content.Context

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.core.content.res.getColorOrThrow
import androidx.core.content.res.getIntOrThrow
import androidx.core.content.res.getResourceIdOrThrow
import androidx.core.content.res.getStringOrThrow

import com.yahoo.mobile.client.android.libs.ecmix.base.R
import com.yahoo.mobile.client.android.libs.mango.Tag

/**
 *  Holds tag style properties and supports obtaining values from style
 */

class TagStyle {
    var shape: Tag.TagStyle = Tag.TagStyle.STYLE_FILLED
    var size: Tag.TagSize = Tag.TagSize.SIZE_SMALL
    var text: CharSequence = ""

    @ColorInt
    var textColor: Int = 0

    @ColorInt
    var filledColor: Int? = null

    @ColorInt
    var strokeColor: Int? = null

    @DrawableRes
    var icon: Int? = null

    fun readStyledAttributes(context: Context, @StyleRes styleId: Int) {
        context.obtainStyledAttributes(styleId, R.styleable.TagStyle).let {
            // Get and translate shape
            shape = when (val value = it.getIntOrThrow(R.styleable.TagStyle_mangoTagStyle)) {
                // The style integer maps as 1 to filled, 2 to border and 0 to hollow. Any other
                // value throws IllegalStateException through error(), and a missing attribute
                // throws from getIntOrThrow.
                1 -> Tag.TagStyle.STYLE_FILLED
                2 -> Tag.TagStyle.STYLE_BORDER
                0 -> Tag.TagStyle.STYLE_HOLLOW
                else -> error("Unsupported TagStyle value: $value")
            }

            // Get and translate size
            size = when (val value = it.getIntOrThrow(R.styleable.TagStyle_mangoTagSize)) {
                // Only 0 (small) and 1 (large) are accepted, so a value of 2 fails here.
                0 -> Tag.TagSize.SIZE_SMALL
                1 -> Tag.TagSize.SIZE_LARGE
                else -> error("Unsupported TagSize value: $value")
            }

            // Get colors. If nullable, check hasValue to see if should return null
            textColor = it.getColorOrThrow(R.styleable.TagStyle_android_textColor)
            filledColor = if (it.hasValue(R.styleable.TagStyle_android_fillColor)) {
                it.getColorOrThrow(R.styleable.TagStyle_android_fillColor)
            } else null
            strokeColor = if (it.hasValue(R.styleable.TagStyle_android_strokeColor)) {
                it.getColorOrThrow(R.styleable.TagStyle_android_strokeColor)
            } else null

            // Get drawable resource and text
            icon = if (it.hasValue(R.styleable.TagStyle_android_icon)) {
                it.getResourceIdOrThrow(R.styleable.TagStyle_android_icon)
            } else null
            text = if (it.hasValue(R.styleable.TagStyle_android_text)) {
                it.getStringOrThrow(R.styleable.TagStyle_android_text)
            } else ""

            // Every read above uses the typed array, so it is recycled only after the last one.
            it.recycle()
        }
    }

    fun toSpec(context: Context): Tag.Spec {
        return Tag.SpecBuilder(context)
            .setStyle(shape)
            .setSize(size)
            .setText(text.toString())
            .setTextColor(textColor)
            .apply {
                // A null field skips its setter, leaving the builder's own value for it. A style
                // with no stroke color, for example, never calls setBorderColor.
                filledColor?.let(::setFilledColor)
                strokeColor?.let(::setBorderColor)
                icon?.let(::setTagDrawableId)
            }
            .build()
    }
}
