/*
 * Holds a list of flash sales that a custom Jackson deserializer builds and that can be passed in
 * Android Parcels.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
@JsonDeserialize(using = CmsFlashSalesConfigDeserializer::class)
data class CmsFlashSalesConfig @JvmOverloads constructor(
        val sales: List<FlashSale> = listOf()
) : ECDataModel(), Parcelable
