/*
 * Parcelable user profile whose fields all default to null, so any subset may be built; only ecid
 * is reassignable.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class UserInfo(
    val age: String? = null,
    val avatar: String? = null,
    val contactEmail: String? = null,
    val nickname: String? = null,
    val tos: Tos? = null,
    var ecid: String? = null
): Parcelable
