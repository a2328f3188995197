/*
 * Builds a context themed from the tdsStyle attribute through ThemedContextFactory, optionally
 * forcing a given theme id; any failure while creating it is rethrown as IllegalStateException.
 */
package com.yahoo.mobile.client.android.tripledots.theme

import android.content.Context
import androidx.appcompat.view.ContextThemeWrapper
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.ThemedContextFactory
import com.yahoo.mobile.client.android.tripledots.R

internal fun Context.withTdsStyle(
    forceThemeId: Int? = null
) =
    try {
        ThemedContextFactory(
            context = this,
            themeAttrId = R.attr.tdsStyle,
            forceThemeId = forceThemeId,
        ).create()
    } catch (t: Throwable) {
        throw IllegalStateException("Can't find tdsStyle from the context")
    }
