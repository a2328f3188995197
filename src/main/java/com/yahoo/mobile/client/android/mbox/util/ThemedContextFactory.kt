/*
 * Wraps a context in a theme, either a forced style or the one named by a theme attribute. It also
 * adds helpers that read colors, drawables and raw values from a context's theme. withMboxStyle is
 * the entry point and turns any failure into one IllegalStateException.
 */
package com.yahoo.mobile.client.android.mbox.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import com.yahoo.platform.mobile.messaging.mbox.R

class ThemedContextFactory(
    private val context: Context,
    private @AttrRes val themeAttrId: Int,
    private @StyleRes val forceThemeId: Int?
) {
    @StyleRes
    private fun resolveThemeIdFromContext(): Int {
        val outValue = TypedValue()

        // With resolveRefs true, data holds the final style resource id. A missing attribute
        // throws here.
        if (!context.theme.resolveAttribute(themeAttrId, outValue, true)) {
            throw IllegalStateException("Can't find theme attribute from the context")
        }

        return outValue.data
    }

    fun create(): ContextThemeWrapper {
        // A non-null forceThemeId skips the lookup, so the attribute need not exist in the
        // context.
        val themeId = forceThemeId ?: resolveThemeIdFromContext()
        return ContextThemeWrapper(context, themeId)
    }
}

internal fun Fragment.requireThemedContext(): Context = requireNotNull(layoutInflater.context)

@ColorInt
internal fun Context.resolveStyledColor(@AttrRes attrId: Int) = resolveStyledValue(attrId).data

internal fun Context.resolveStyledDrawable(@AttrRes attrId: Int): Drawable? =
    getDrawable(resolveStyledDrawableRes(attrId))

/**
 * resolveRefs is false, so data keeps the drawable's resource id rather than a resolved value.
 */
@DrawableRes
internal fun Context.resolveStyledDrawableRes(@AttrRes attrId: Int) =
    resolveStyledValue(attrId, resolveRefs = false).data

internal fun Context.resolveStyledValue(
    @AttrRes attrId: Int,
    resolveRefs: Boolean = true
): TypedValue {
    // The boolean result is ignored, so a missing attribute returns a TypedValue with default
    // fields.
    return TypedValue().also {
        this.theme.resolveAttribute(attrId, it, resolveRefs)
    }
}

/**
 * Creates a themed context based on the given context
 *
 * @param forceThemeId An optional theme ID to use to wrap the existing context
 */
internal fun Context.withMboxStyle(forceThemeId: Int? = null): ContextThemeWrapper {
    return try {
        ThemedContextFactory(
            this,
            R.attr.mboxStyle,
            forceThemeId
        ).create()
    } catch (e: Throwable) {
        // Any throwable from the factory, including a missing attribute, is replaced by this
        // exception without its original cause.
        throw IllegalStateException("Can't find mboxStyle from the context")
    }
}
