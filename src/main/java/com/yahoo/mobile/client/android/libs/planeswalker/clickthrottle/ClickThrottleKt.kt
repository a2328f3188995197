/*
 * Gives each View one lazily created ClickThrottle, built by the configured factory and cached in
 * the view's tags under a fixed id.
 */
@file:JvmName("ClickThrottleKt")

package com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle

import android.view.View

private val tagForThrottle = R.id.clickthrottle_data

val View.throttle: ClickThrottle get() {
    var throttle = getTag(tagForThrottle) as? ClickThrottle
    // The first access creates and stores the throttle, and later reads return that same instance.
    if (throttle == null) {
        throttle = ClickThrottleConfiguration.factory.createClickThrottle(this)
        setTag(tagForThrottle, throttle)
    }

    return throttle
}

@JvmName("throttleOf")
fun View.getThrottle(): ClickThrottle = throttle

@JvmName("throttleOfView")
fun getThrottle(view: View): ClickThrottle = view.throttle
