/*
 * Campaign statuses paired with their wire strings; isActivated compares a campaign's status
 * against PROCESSING.
 */
package com.yahoo.mobile.client.android.ecauction.util

import kotlin.jvm.JvmField

enum class CupidCampaignsStatus(@JvmField val value: String) {
    NOT_STARTED("NOTSTARTED"),
    PROCESSING("PROCESSING"),
    EXPIRE("EXPIRE"),
    CANCELLED("CANCELLED"),
    PROCESSING_OR_NOT_STARTED("PROCESSING_OR_NOTSTARTED")
}
