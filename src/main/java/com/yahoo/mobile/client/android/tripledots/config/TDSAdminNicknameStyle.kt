/*
 * Parcelable group of three optional styling values for an admin nickname; each is null unless
 * passed.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSAdminNicknameStyle(
    val textColor: Int? = null,

    val backgroundResourceId: Int? = null,

    val iconResourceId: Int? = null
) : Parcelable
