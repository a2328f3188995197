/*
 * Builds a ContextThemeWrapper over the given context. It applies forceThemeId when that is not
 * null, and otherwise the style ID that themeAttrId references in the context's theme.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver

import android.content.Context

import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper

internal class ThemedContextFactory(
    private val context: Context,
    @AttrRes private val themeAttrId: Int,
    @StyleRes private val forceThemeId: Int?
) {

    fun create(): ContextThemeWrapper {
        val themeId = forceThemeId
            ?: context.styledAttrs.getResourceId(themeAttrId)

        return ContextThemeWrapper(context, themeId)
    }
}
