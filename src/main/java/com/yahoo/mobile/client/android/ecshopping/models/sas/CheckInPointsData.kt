/*
 * Wraps one optional check-in record, which defaults to null.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

import kotlin.jvm.JvmField

data class CheckInPointsData(
    @JvmField
    val checkIn: CheckInPoints? = null
)
