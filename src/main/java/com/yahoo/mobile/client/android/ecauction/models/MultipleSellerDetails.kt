/*
 * Carries a total count and a list of seller details, which can be passed between Android
 * components as a Parcelable.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import kotlinx.parcelize.Parcelize

/**
 * Jackson builds this class through MultipleSellerDetailsDeserializer instead of default field
 * binding; if it is built without arguments, total is 0 and the list is empty.
 */
@Keep
@JsonDeserialize(using = MultipleSellerDetailsDeserializer::class)
@Parcelize
data class MultipleSellerDetails(
    var total: Int? = 0,
    var sellerDetails: List<ECSellerDetail>? = emptyList()
): ECDataModel(), Parcelable
