/*
 * Holds a booth's optional description, address, telephone and about-me text, each defaulting to
 * null, as a Parcelable model.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class BoothAboutMe(
    val description: String? = null,
    val address: String? = null,
    val telephone: String? = null,
    val aboutme: String? = null
) : Parcelable
