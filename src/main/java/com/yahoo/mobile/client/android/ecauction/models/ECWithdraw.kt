/*
 * Parcelable withdrawal check: a qualification flag, false by default, and an optional reason.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ECWithdraw(
    var isHasQualification: Boolean = false,
    var reason: String? = null
) : ECDataModel(), Parcelable
