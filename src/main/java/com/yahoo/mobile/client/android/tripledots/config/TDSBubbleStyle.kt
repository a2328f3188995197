/*
 * Parcelable bubble style that wraps an admin nickname style whose fields all default to null.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSBubbleStyle(
    val adminNicknameStyle: TDSAdminNicknameStyle = TDSAdminNicknameStyle()
) : Parcelable
