/*
 * Shows a fixed check-mark drawable and tints only its background bitmap layer with the theme's
 * icon highlight color, once, when the view is constructed.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R

/**
 * Class that represents the triangle check mark, tinted with the icon highlight color.
 */
class TriangleCheckView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ymnc_triangle_check))
        // The drawable must be a LayerDrawable holding a layer with this id whose drawable is a
        // BitmapDrawable; otherwise one of these casts throws and the view cannot be built.
        val bgBitmap = (drawable as LayerDrawable)
            .findDrawableByLayerId(R.id.ymnc_triangle_check_bg)
        (bgBitmap as BitmapDrawable).let {
            val checkMarkColor = context.getStyledAttrs().getColor(R.attr.ymncIconHighlight)
            // Only the background layer is tinted, so the other layers keep their own colors.
            DrawableCompat.setTint(it, checkMarkColor)
        }
    }
}
