package com.yahoo.mobile.client.android.ecauction.util

import kotlin.jvm.JvmField

/**
 * Campaign types paired with their wire strings. fromValue returns the first match, or null for an
 * unknown or null value.
 */
enum class CupidCampaignsType(@JvmField val value: String) {
    IM("IM"),
    MY_FAVOR("MYFAVOR"),
    STORE("STORE"),
    SHIPPING("SHIPPING");

    companion object {
        fun fromValue(value: String?) = values().find { it.value == value }
    }
}
