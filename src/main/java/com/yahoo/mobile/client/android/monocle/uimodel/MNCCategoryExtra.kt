package com.yahoo.mobile.client.android.monocle.uimodel

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * What a search within a category shows beside the category: the name to display in its place and
 * a keyword added to the hint.
 */
@Parcelize
data class MNCCategoryExtra(
    var displayName: String? = null,
    var keyword: String? = null
) : Parcelable
