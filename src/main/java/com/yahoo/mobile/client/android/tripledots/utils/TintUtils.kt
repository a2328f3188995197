/*
 * Tints a drawable via DrawableCompat; the single-color overload wraps the color in a
 * ColorStateList and hands it to the list overload.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

fun Drawable.tint(@ColorInt color: Int, tintMode: PorterDuff.Mode = PorterDuff.Mode.SRC_ATOP): Drawable {
    val list = ColorStateList.valueOf(color)
    return tint(list, tintMode)
}

fun Drawable.tint(colorStateList: ColorStateList, tintMode: PorterDuff.Mode = PorterDuff.Mode.SRC_ATOP): Drawable {
    // mutate() keeps the tint from reaching drawables that share this one's state; the returned
    // drawable, which may be a wrapper, is the one that carries the tint.
    val tintDrawable = DrawableCompat.wrap(this.mutate())
    DrawableCompat.setTintList(tintDrawable, colorStateList)
    DrawableCompat.setTintMode(tintDrawable, tintMode)
    return tintDrawable
}
