/*
 * Maps a display mode to its column count, exposed to Java as MNCDisplayModeKt.
 */
@file:JvmName("MNCDisplayModeKt")

package com.yahoo.mobile.client.android.monocle.model

fun MNCDisplayMode.getSpanCount(): Int = if (this == MNCDisplayMode.Grid) 2 else 1
