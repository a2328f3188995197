package com.yahoo.mobile.client.android.monocle.uimodel

import android.os.Parcelable
import androidx.annotation.StyleRes
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import kotlinx.android.parcel.Parcelize

/**
 * Definition of Monocle ui parameters
 */
@Parcelize
data class MNCSimilarProductsUiSpec (
    @StyleRes
    var forceThemeId: Int? = null,
    var defaultExpanded: Boolean = false,
    var enableSortBar: Boolean = true,
    var enableProductInfo: Boolean = true,
    var enableSheetBackgroundTopRounded: Boolean = false,
    var enableProductComparison: Boolean = true,
    var displayMode: MNCDisplayMode = MNCDisplayMode.Grid
) : Parcelable
