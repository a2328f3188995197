/*
 * Process-wide, replaceable factory that View.throttle uses to create new throttles.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle

object ClickThrottleConfiguration {
    var factory: ClickThrottleFactory = DefaultClickThrottleFactory()
}
