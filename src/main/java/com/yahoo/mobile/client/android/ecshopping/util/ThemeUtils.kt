/*
 * Applies the style resource from ShpThemeManager to an activity's theme, a wrapped context, or an
 * inflater's context.
 */
@file:JvmName("ThemeUtils")

package com.yahoo.mobile.client.android.ecshopping.util

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper

fun Activity.applyShpTheme() {
    theme.applyStyle(ShpThemeManager.themeResId, false)
}

fun Context.withShpTheme(): ContextThemeWrapper {
    return ContextThemeWrapper(this, ShpThemeManager.themeResId)
}

fun LayoutInflater.withShpTheme(): LayoutInflater {
    // This changes the theme of the inflater's existing context instead of wrapping it, and
    // returns the same inflater.
    context?.setTheme(ShpThemeManager.themeResId)
    return this
}
