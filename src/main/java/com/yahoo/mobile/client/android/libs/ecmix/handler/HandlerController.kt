package com.yahoo.mobile.client.android.libs.ecmix.handler

import android.os.Handler

/**
 * Gives the activity's main-thread handler, whose pending work is dropped when the activity goes.
 */
interface HandlerController {
    val handler: Handler
}
