/*
 * Describes one permanent menu item as a Parcelable value: its type, text, image and style.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable

import androidx.annotation.DrawableRes

import kotlinx.parcelize.Parcelize

/**
 * Both image fields are nullable and default to null, and nothing here requires either one or
 * chooses between them.
 */
@Parcelize
data class TDSPermanentMenuItem(
    val type: TDSPermanentMenuType,

    val text: String,

    @DrawableRes
    val imageResId: Int? = null,

    val imageUrl: String? = null,

    val style: TDSPermanentMenuItemStyle = TDSPermanentMenuItemStyle()
) : Parcelable
