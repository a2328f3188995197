/*
 * Parcelable wrapper around optional social package info. @Keep stops code shrinkers from removing
 * or renaming it.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class AccountSubscriptionInfo(val socialPackage: SocialPackageInfo? = null) : Parcelable {
}
