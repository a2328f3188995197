/*
 * Describes a payment method that Gson parses from JSON, where numeric string codes map to
 * PayTypeId constants. Payment methods sort by the position of their constant in the enum, not by
 * that code.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName

data class PayType(
        @JvmField
        val payTypeId: PayTypeId = PayTypeId.NONE,
        @JvmField
        val name: String? = null) : Comparable<PayType> {
    enum class PayTypeId {
        @SerializedName("17") LINE_PAY,
        @SerializedName("1") ATM,
        @SerializedName("2") CARD,
        @SerializedName("15") CARD_2,
        @SerializedName("3") CARD_INSTALLMENTS,
        @SerializedName("4") CARD_3_INSTALLMENTS_NO_INTEREST,
        @SerializedName("5") CARD_6_INSTALLMENTS_NO_INTEREST,
        @SerializedName("6") CARD_12_INSTALLMENTS_NO_INTEREST,
        @SerializedName("7") CARD_24_INSTALLMENTS_NO_INTEREST,
        @SerializedName("8") CARD_3_INSTALLMENTS,
        @SerializedName("9") CARD_6_INSTALLMENTS,
        @SerializedName("10") CARD_12_INSTALLMENTS,
        @SerializedName("16") STORE_HI_LIFE,
        @SerializedName("13") STORE_FAMILY,
        @SerializedName("14") STORE_FAMILY_2,
        @SerializedName("12") STORE_FAMILY_PAY_ONLY,
        /**
         * NONE has no serialized code and is the default id. Its place between
         * STORE_FAMILY_PAY_ONLY and STORE_711 decides where it sorts.
         */
        NONE,
        @SerializedName("11") STORE_711
    }

    override fun compareTo(other: PayType): Int {
        // Subtracting ordinals puts LINE_PAY (ordinal 0, code 17) before ATM (ordinal 1, code 1),
        // giving -1. Reordering the constants changes the sort order.
        return payTypeId.ordinal - other.payTypeId.ordinal
    }
}
