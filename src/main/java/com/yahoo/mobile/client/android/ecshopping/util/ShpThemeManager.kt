/*
 * Holds the chosen app theme. syncPhoenixStyle reads the shpPhoenixStyle attribute from that theme
 * and passes the resulting style to ThemeManager, so it must be called again after themeResId
 * changes.
 */
package com.yahoo.mobile.client.android.ecshopping.util

import android.content.Context

import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs

/**
 * Holds the shopping theme and keeps the Phoenix theme in sync with it.
 */
object ShpThemeManager {

    @get:JvmStatic
    @StyleRes
    var themeResId: Int = R.style.Theme_Shopping_Light

    /**
     * The context is wrapped with themeResId, so the attribute resolves against the chosen theme
     * rather than the context's own.
     */
    fun syncPhoenixStyle(context: Context) {
        com.quatador.mobile.platform.phoenix.core.ThemeManager.setThemeResId(
                ContextThemeWrapper(context, themeResId).getStyledAttrs()
                        .getResourceId(R.attr.shpPhoenixStyle)
        )
    }
}
