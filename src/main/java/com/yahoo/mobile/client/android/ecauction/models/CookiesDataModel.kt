/*
 * Parcelable model holding a replaceable list of cookie strings, which starts out as an empty
 * list.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class CookiesDataModel(
    var cookies: List<String> = listOf()
) : ECDataModel(), Parcelable
