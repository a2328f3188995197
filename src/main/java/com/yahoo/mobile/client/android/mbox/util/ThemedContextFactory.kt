package com.yahoo.mobile.client.android.mbox.util

import android.content.Context
import android.util.TypedValue

import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper

class ThemedContextFactory(
    private val context: Context,
    private @AttrRes val themeAttrId: Int,
    private @StyleRes val forceThemeId: Int?
) {
    @StyleRes
    private fun resolveThemeIdFromContext(): Int {
        val outValue = TypedValue()

        // Passing true resolves references, so data holds the final style id. A theme without the
        // attribute is an error.
        if (!context.theme.resolveAttribute(themeAttrId, outValue, true)) {
            throw IllegalStateException("Can't find theme attribute from the context")
        }

        return outValue.data
    }

    fun create(): ContextThemeWrapper {
        // An explicit forceThemeId wins, and the context's theme is then never queried.
        val themeId = forceThemeId ?: resolveThemeIdFromContext()
        return ContextThemeWrapper(context, themeId)
    }
}
