package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import kotlinx.parcelize.Parcelize

/**
 * The 360-degree image of a listing ("image360" of the product detail); its presence puts the 360
 * view first in the listing's photo pager.
 */
@Keep
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
class ECImage360 : ECDataModel(), Parcelable
