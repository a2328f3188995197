/*
 * Wraps an optional CheckInPoints under the checkIn key.
 */
package com.yahoo.mobile.client.android.ecstore.models

import kotlin.jvm.JvmField

data class CheckInPointsData(@JvmField val checkIn: CheckInPoints? = null)
