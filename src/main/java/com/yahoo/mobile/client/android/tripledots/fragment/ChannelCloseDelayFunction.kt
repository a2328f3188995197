/*
 * Adapts a close behavior to a plain (Long) -> Unit callback, passing each delay value unchanged
 * to closeWithDelay.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.behavior.ChannelCloseBehavior

internal class ChannelCloseDelayFunction(private val behavior: ChannelCloseBehavior) :
    (Long) -> Unit {
    override fun invoke(delay: Long) {
        behavior.closeWithDelay(delay)
    }
}
