package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import kotlinx.parcelize.Parcelize

/**
 * A seller's contact details as the seller information carries them; no screen reads a field of
 * them.
 */
@Parcelize
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
class ECContactInfo : ECDataModel(), Parcelable
