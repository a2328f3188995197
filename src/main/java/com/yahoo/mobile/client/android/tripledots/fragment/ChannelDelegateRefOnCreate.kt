/*
 * Exposes the fragment's nullable channelDelegate as a bound, mutable Kotlin property reference,
 * so code holding this object can read or assign the delegate through plain get and set calls on
 * the fragment given to the constructor.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Mutable property reference to [ChannelFragment.channelDelegate], used in onCreate.
 */
internal class ChannelDelegateRefOnCreate(channelFragment: ChannelFragment) : MutablePropertyReference0Impl(
    channelFragment,
    ChannelFragment::class.java,
    "channelDelegate",
    "getChannelDelegate()Lcom/yahoo/mobile/client/android/tripledots/delegation/channel/TDSChannelDelegate;",
    0
) {
    /**
     * The receiver is the fragment passed to the constructor, so the cast back to ChannelFragment
     * holds.
     */
    override fun get(): Any? {
        return (receiver as ChannelFragment).channelDelegate
    }

    /**
     * Null is accepted because the cast targets the nullable delegate type; a value of any other
     * type fails the cast.
     */
    override fun set(value: Any?) {
        (receiver as ChannelFragment).channelDelegate = value as TDSChannelDelegate?
    }
}
