package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName

/**
 * The signed-in member's info; isAdult is null when the member's age is unknown.
 */
data class MemberInfo(
    @SerializedName("isAdult")
    private val adult: Boolean? = null
) {
    fun isAdult(): Boolean? = adult
}
