@file:JvmName("StyledAttrsKt")

package com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver

import android.content.Context

/**
 * Convenience property to get the StyledAttrs from a context.
 * @return a StyledAttrs that can read values from the given Context.
 */
val Context.styledAttrs: StyledAttrs
    get() = StyledAttrs(this)

@JvmName("styledAttrsOf")
fun Context.getStyledAttrs(): StyledAttrs = styledAttrs

@JvmName("styledAttrsOfContext")
fun getStyledAttrs(context: Context): StyledAttrs = context.styledAttrs
