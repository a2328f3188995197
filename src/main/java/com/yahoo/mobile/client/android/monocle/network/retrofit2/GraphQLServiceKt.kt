/*
 * Maps each MNCAppProperty to a two-letter code, or to a lowercase word in the V2 variant.
 */
package com.yahoo.mobile.client.android.monocle.network.retrofit2

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.util.exhaustive

fun MNCAppProperty.toGraphQLProperty(): String {
    // Because the when is the return value, a new MNCAppProperty value fails to compile until each
    // mapping covers it.
    return when (this) {
        MNCAppProperty.Yahoo -> "SA"
        MNCAppProperty.Store -> "ST"
        MNCAppProperty.Auction -> "AU"
        MNCAppProperty.Sas -> "SP"
    }.exhaustive
}

fun MNCAppProperty.toGraphQLPropertyV2(): String {
    return when(this) {
        MNCAppProperty.Auction -> "auction"
        MNCAppProperty.Sas -> "shopping"
        MNCAppProperty.Store -> "mall"
        MNCAppProperty.Yahoo -> "superApp"
    }.exhaustive
}
