/*
 * Gives code with no Context of its own access to strings, dimensions, drawables and unit
 * conversions. Every call reads the application context from ContextRegistry.
 */
package com.yahoo.mobile.client.android.monocle.util

import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry

/**
 * Resources of the application context, for code that has no context of its own.
 */
object ResourceUtils {

    /**
     * A getter, so the context is fetched again on every call rather than stored.
     */
    private val context get() = ContextRegistry.getApplicationContext()

    @JvmStatic
    fun getString(@StringRes resId: Int, vararg formatArgs: Any): String = context.getString(resId, *formatArgs)

    /**
     * Truncates the float toward zero. getDimensionPixelSize below rounds instead, and gives at
     * least one pixel for a non-zero size.
     */
    @JvmStatic
    fun getDimension(@DimenRes resId: Int): Int = context.resources.getDimension(resId).toInt()

    @JvmStatic
    fun getDimensionPixelSize(@DimenRes resId: Int): Int = context.resources.getDimensionPixelSize(resId)

    @JvmStatic
    fun getDrawable(@DrawableRes resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)

    @JvmStatic
    fun dpToPx(dp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

    /**
     * Truncates as well. For example, 1dp at density 2.625 gives 2.625, which becomes 2.
     */
    @JvmStatic
    fun dipToPx(dip: Int): Int = dpToPx(dip).toInt()

    @JvmStatic
    fun spToPx(sp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), context.resources.displayMetrics)
}
