/*
 * Parcelable shipment record read by Gson: name comes from the JSON key "ec_shipment" and count
 * from "count". The Builder sets either field through fluent setters, and any field not set stays
 * null in the built object.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class MNCDefaultShipment(
        @SerializedName("ec_shipment") val name: String? = null,
        val count: String? = null
) : Parcelable {

    class Builder {

        private var name: String? = null

        private var count: String? = null

        fun setName(name: String) = apply { this.name = name }

        fun setCount(count: String) = apply { this.count = count }

        fun build() = MNCDefaultShipment(name, count)
    }

    companion object {

        const val DEFAULT_SHIPMENT_METRO_EXPRESS = "metro_express"
    }
}
