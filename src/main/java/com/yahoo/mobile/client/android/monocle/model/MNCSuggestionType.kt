/*
 * Suggestion kinds that Gson matches by the wire names shown. @Keep stops shrinking from renaming
 * the constants, which Gson looks up by reflection.
 */
package com.yahoo.mobile.client.android.monocle.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
enum class MNCSuggestionType {
    @SerializedName(value = "ASSIST")
    Assist,
    @SerializedName(value = "CUSTOM")
    Custom,
    @SerializedName(value = "HISTORY")
    History,
    /**
     * The wire value FLAGSHIP reads as Merchant.
     */
    @SerializedName(value = "FLAGSHIP")
    Merchant,
    @SerializedName(value = "POPULARKEYWORD")
    PopularKeyword,
    /**
     * Gson matches this name exactly, so it must arrive in this mixed case.
     */
    @SerializedName(value = "Personal")
    Personal,
    @SerializedName(value = "CATEGORY")
    Category,
    /**
     * These have no wire name, so Gson uses the constant name itself.
     */
    PriceCompare,
    SectionHeader,
    Action
}
