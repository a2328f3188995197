/*
 * Parcelable style for a permanent menu item: optional text and image tint colors and an image
 * radius in dp.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable

import androidx.annotation.ColorInt
import androidx.annotation.Dimension

import kotlinx.parcelize.Parcelize

/**
 * Colors default to null and the radius to 0, so a default instance sets no color.
 */
@Parcelize
data class TDSPermanentMenuItemStyle(
    @ColorInt
    val textColor: Int? = null,
    @ColorInt
    val imageTintColor: Int? = null,
    @Dimension(unit = Dimension.DP)
    val imageRadius: Int = 0
) : Parcelable
