/*
 * Gives the same bound, mutable access to the fragment's nullable channelDelegate as a property
 * reference, kept as a separate class from the reference with the same target.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Mutable property reference to [ChannelFragment.channelDelegate], used in onDestroy.
 */
internal class ChannelDelegateRefOnDestroy(channelFragment: ChannelFragment) : MutablePropertyReference0Impl(
    channelFragment,
    ChannelFragment::class.java,
    "channelDelegate",
    "getChannelDelegate()Lcom/yahoo/mobile/client/android/tripledots/delegation/channel/TDSChannelDelegate;",
    0
) {
    /**
     * Reads the live property each time, so it reflects the delegate at the moment of the call.
     */
    override fun get(): Any? {
        return (receiver as ChannelFragment).channelDelegate
    }

    /**
     * Assigning null clears the delegate; a non-delegate value fails the cast.
     */
    override fun set(value: Any?) {
        (receiver as ChannelFragment).channelDelegate = value as TDSChannelDelegate?
    }
}
