package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize

/**
 * Wallet information
 */
@Parcelize
data class ECWallet(
    @JsonProperty("c2cCash")
    val c2cCash: Int,
    @JsonProperty("c2cCredit")
    val c2cCredit: Int,
    @JsonProperty("point")
    val point: Int
) : ECDataModel(), Parcelable
