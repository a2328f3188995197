package com.yahoo.mobile.client.android.monocle.theme

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.monocle.R

/**
 * One tag look of the tag family, read from its style resource with the mango Tag attributes:
 * tag style, text colour, text, icon and fill colour.
 */
class MonocleTagStyle(context: Context, @StyleRes styleId: Int) {
    val style: Int

    @ColorInt
    val textColor: Int

    val text: String

    @DrawableRes
    val drawableId: Int?

    @ColorInt
    val filledColor: Int?

    init {
        val ta = context.obtainStyledAttributes(styleId, R.styleable.Tag)
        try {
            style = ta.getInt(R.styleable.Tag_mangoTagStyle, Tag.TagStyle.STYLE_HOLLOW.value)
            textColor = ta.getColor(R.styleable.Tag_android_textColor, 0)
            text = ta.getString(R.styleable.Tag_android_text).orEmpty()
            drawableId = ta.getResourceId(R.styleable.Tag_android_src, 0).takeIf { it != 0 }
            filledColor = if (ta.hasValue(R.styleable.Tag_mangoTagFilledColor)) ta.getColor(R.styleable.Tag_mangoTagFilledColor, 0) else null
        } finally {
            ta.recycle()
        }
    }
}
