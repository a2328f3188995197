/*
 * Wraps the receiver in a theme built by ThemedContextFactory from the ymncStyle attribute,
 * passing forceThemeId (null by default) along.
 */
package com.yahoo.mobile.client.android.monocle.theme

import android.content.Context
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.ThemedContextFactory
import com.yahoo.mobile.client.android.monocle.R

internal fun Context.withMonocleStyle(
    @StyleRes forceThemeId: Int? = null
): ContextThemeWrapper {
    try {
        return ThemedContextFactory(
            context = this,
            themeAttrId = R.attr.ymncStyle,
            forceThemeId = forceThemeId
        ).create()
    } catch (throwable: Throwable) {
        throw IllegalStateException("Can't find ymncStyle from the context")
    }
}
