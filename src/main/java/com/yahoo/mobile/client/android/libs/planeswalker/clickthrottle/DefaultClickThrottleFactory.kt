/*
 * Default factory held by ClickThrottleConfiguration, building a plain ClickThrottle for the given
 * view.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle

import android.view.View

class DefaultClickThrottleFactory: ClickThrottleFactory {
    override fun createClickThrottle(view: View): ClickThrottle {
        return ClickThrottle(view)
    }
}
