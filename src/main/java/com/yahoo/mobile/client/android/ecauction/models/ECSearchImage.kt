/*
 * Describes one search image by URL, id and pixel size, with width and height defaulting to 0 when
 * absent; it is parcelable so it can be passed between Android components.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

import kotlinx.parcelize.Parcelize

@Keep
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@Parcelize
data class ECSearchImage(
    var url: String? = null,
    var id: String? = null,
    var width: Int = 0,
    var height: Int = 0
) : ECDataModel(), Parcelable
