package com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle

import android.view.View

/**
 * Makes the ClickThrottle that View.throttle binds to a view; set through ClickThrottleConfiguration.
 */
interface ClickThrottleFactory {
    fun createClickThrottle(view: View): ClickThrottle
}
