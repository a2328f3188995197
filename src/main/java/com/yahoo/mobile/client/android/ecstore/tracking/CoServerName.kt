/*
 * Holds the three values carried in the _co, _co2 and act query parameters, with empty strings for
 * absent ones. It is Parcelable so it can be passed between Android components, and of builds one
 * from a URI.
 */
package com.yahoo.mobile.client.android.ecstore.tracking

import android.net.Uri
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class CoServerName(
    val co: String = "",
    val co2: String = "",
    val act: String = "",
) : Parcelable {

    fun isEmpty() = co.isEmpty() && co2.isEmpty() && act.isEmpty()

    fun getStr() =  "co=$co,co2=$co2,act=$act"

    companion object {
        fun of(uri: Uri): CoServerName{
            val newCo = uri.getQueryParameter("_co") ?: ""
            val newCo2 = uri.getQueryParameter("_co2") ?: ""
            val newAct = uri.getQueryParameter("act") ?: ""

            return CoServerName(
                co = newCo,
                co2 = newCo2,
                act = newAct
            )
        }
    }
}
