/*
 * Parcelable tab host settings: tab bar visible and no forced theme unless set.
 */
package com.yahoo.mobile.client.android.mbox.model

import android.os.Parcelable
import androidx.annotation.StyleRes
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MboxTabHostUiSpec(
    val showTabBar: Boolean = true,
    @StyleRes val forceThemeId: Int? = null
) : Parcelable
