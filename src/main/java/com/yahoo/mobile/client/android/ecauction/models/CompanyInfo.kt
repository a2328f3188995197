/*
 * Optional company address and telephone, both null by default, carried between Android components
 * as a Parcelable.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class CompanyInfo(
    val address: String? = null,
    val telephone: String? = null
) : Parcelable
