/*
 * Search source properties with their request strings and derived mappings. The mappings cover the
 * app property, the prism value and a display name.
 */
package com.yahoo.mobile.client.android.monocle.criteria

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R

enum class MNCProperty(override val value: String) : StringValue {
    Auction("auction"),
    Shopping("shopping"),
    Store("store"),
    OneEc("oneec"),
    Sas("sas"),
    All("all");

    override fun toString(): String {
        return value
    }

    /**
     * Shopping and Sas both map to the Sas app property. OneEc and All map to null.
     */
    internal val appProperty: MNCAppProperty?
        get() {
            return when (this) {
                Auction -> MNCAppProperty.Auction

                Shopping, Sas -> MNCAppProperty.Sas

                Store -> MNCAppProperty.Store

                else -> null
            }
        }

    /**
     * Shopping and Sas give "shopping" and Store gives "mall". Every other entry returns its own
     * value, for example OneEc gives "oneec".
     */
    val prismPropertyValue: String
        get() {
            return when (this) {
                Shopping, Sas -> "shopping"

                Store -> "mall"

                else -> value
            }
        }

    /**
     * Resolves the string resource on each access. Only Auction, Sas and Store have names, so
     * Shopping returns null even though it shares Sas's app property.
     */
    internal val propertyName: String?
        get() {
            return when (this) {
                Auction -> string(R.string.ymnc_filter_source_auction)

                Sas -> string(R.string.ymnc_filter_source_shopping)

                Store -> string(R.string.ymnc_filter_source_store)

                else -> null
            }
        }

    companion object {
        @JvmStatic
        fun fromValue(value: String?): MNCProperty? {
            return values().firstOrNull {
                it.value.equals(value, ignoreCase = true)
            }
        }
    }
}
