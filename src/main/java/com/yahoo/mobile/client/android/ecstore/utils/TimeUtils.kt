package com.yahoo.mobile.client.android.ecstore.utils

import java.util.concurrent.TimeUnit

object TimeUtils {

    /**
     * The time 24 hours from now, in milliseconds (as System.currentTimeMillis()): NPSUtils offers the
     * survey again once that time has passed.
     */
    @JvmStatic
    fun getNext24Hour(): Long = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(24)
}
