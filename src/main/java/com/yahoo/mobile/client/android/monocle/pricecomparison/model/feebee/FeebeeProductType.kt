/*
 * Lists the kinds a FeebeeProduct type field can take.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee

import com.google.gson.annotations.SerializedName

enum class FeebeeProductType {
    /**
     * Gson reads these lowercase names as the enum constants.
     */
    @SerializedName("campaign")
    Campaign,
    @SerializedName("general")
    General,
    @SerializedName("group")
    Group
}
