/*
 * Bundles an optional custom HTML block and theme color string, both null unless given.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class TemplateStyle(
    val customHtml: CustomHtml? = null,
    val themeColor: String? = null
) : Parcelable
