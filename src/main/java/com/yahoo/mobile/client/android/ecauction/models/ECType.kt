package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize

/**
 * A type of shipping or payment: its id (".sh" home delivery, ".s7c" a convenience store, ...) and
 * the title that the pages show for it.
 */
@Parcelize
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
data class ECType(
    @JsonProperty("id")
    var id: String? = null,

    @JsonProperty("title")
    var title: String? = null
) : ECDataModel(), Parcelable
