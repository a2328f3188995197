/*
 * Turns app properties and request parameters into the strings that tracking events report.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

internal object MNCTrackEventUtils {
    /**
     * Sas, Store and Auction each get their own link type, and any other property maps to Browser.
     */
    @JvmStatic
    fun getI13nLinkType(appProperty: MNCAppProperty) = when (appProperty) {
        MNCAppProperty.Sas -> MNCTrackLinkType.Shopping
        MNCAppProperty.Store -> MNCTrackLinkType.Store
        MNCAppProperty.Auction -> MNCTrackLinkType.Auction
        else -> MNCTrackLinkType.Browser
    }

    /**
     * Only an Int destinationType of 1 or 2 is mapped. A null map, an absent key or a non-Int
     * value yields defaultValue, which is read from MonocleEnvironment on each call.
     */
    @JvmStatic
    @JvmOverloads
    fun getI13nTargetType(params: Map<String, Any>? = null, defaultValue: String = MonocleEnvironment.appProperty.name) = when (params?.get("destinationType") as? Int) {
        1 -> "browser"
        2 -> "na"
        else -> defaultValue
    }
}
