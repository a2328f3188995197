package com.yahoo.mobile.client.android.ecauction.base.extension

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

object TintUtils {

    /**
     * Tints the drawable with the colour list; the drawable is mutated first so that the tint does
     * not reach other drawables that share its state. Callers that keep the drawable use the result.
     */
    @JvmStatic
    fun tintDrawable(drawable: Drawable, colors: ColorStateList?): Drawable {
        val wrappedDrawable = DrawableCompat.wrap(drawable.mutate())
        DrawableCompat.setTintList(wrappedDrawable, colors)
        return wrappedDrawable
    }
}
