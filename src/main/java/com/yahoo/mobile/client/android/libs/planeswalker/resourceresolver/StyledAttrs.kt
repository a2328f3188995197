/*
 * Reads values of theme attributes through the wrapped Context's theme. Each getter resolves one
 * attribute into a TypedValue and returns its data, its string or its resource ID. If the theme
 * cannot resolve an attribute, an IllegalStateException is thrown. The resource-ID getters skip
 * reference resolution so that they return the referenced ID.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.TypedValue

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.annotation.StyleableRes
import androidx.core.content.ContextCompat

/**
 * StyledAttrs allows for easy access to style attributes defined by theme.
 *
 * Example
 * ```
 * val appContext: Context = ...
 * appContext.styledAttrs.getInt(R.attr.SomeAttr)
 * ```
 */
class StyledAttrs(private val context: Context) {

    private fun resolveAttributeOrThrow(@AttrRes attrId: Int, resolveRefs: Boolean = true): TypedValue {
        val tv = TypedValue()
        // resolveAttribute returns false when the theme lacks the attribute; error() then throws
        // IllegalStateException naming the raw ID.
        if (!context.theme.resolveAttribute(attrId, tv, resolveRefs)) {
            error("Can't resolve $attrId from the context")
        }
        return tv
    }

    fun getAttributes(
        @StyleRes fromStyleId: Int,
        @StyleableRes includeAttrs: IntArray
    ): TypedArray = context.obtainStyledAttributes(fromStyleId, includeAttrs)

    /**
     * Any nonzero data counts as true.
     */
    fun getBoolean(@AttrRes attrId: Int): Boolean = resolveAttributeOrThrow(attrId).data != 0

    @ColorInt
    fun getColor(@AttrRes attrId: Int): Int = resolveAttributeOrThrow(attrId).data

    @ColorRes
    fun getColorRes(@AttrRes attrId: Int): Int = getResourceId(attrId)

    fun getDrawable(@AttrRes attrId: Int): Drawable? =
        ContextCompat.getDrawable(context, getDrawableRes(attrId))

    @DrawableRes
    fun getDrawableRes(@AttrRes attrId: Int): Int = getResourceId(attrId)

    fun getInt(@AttrRes attrId: Int): Int = resolveAttributeOrThrow(attrId).data

    fun getResourceId(@AttrRes attrId: Int): Int = resolveAttributeOrThrow(attrId, resolveRefs = false).data

    fun getString(@AttrRes attrId: Int): CharSequence = resolveAttributeOrThrow(attrId).string
}
