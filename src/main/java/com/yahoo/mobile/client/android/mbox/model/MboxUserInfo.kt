/*
 * Parcelable pair of a user's cookie and guid strings.
 */
package com.yahoo.mobile.client.android.mbox.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MboxUserInfo(
    val cookie: String,
    val guid: String,
) : Parcelable
