/*
 * Describes a flash sale event with its titles, start time in epoch seconds and products. It is
 * built from JSON by FlashSaleDeserializer.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import kotlinx.parcelize.Parcelize

/**
 * Every field except startedEpochSeconds has a default value.
 */
@JsonDeserialize(using = FlashSaleDeserializer::class)
@Keep
@Parcelize
data class FlashSale(
    val eventTitle: String = "",
    val eventSubtitle: String? = "",
    val title: String? = "",
    val startedEpochSeconds: Long,
    val products: List<FlashSaleProduct> = emptyList()
): ECDataModel(), Parcelable
