/*
 * Hands a channel list fragment to delegates through a weak reference, so the provider itself does
 * not keep the fragment alive.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.channellist

import androidx.fragment.app.Fragment

import com.yahoo.mobile.client.android.tripledots.fragment.ChannelListFragment

import java.lang.ref.WeakReference

/**
 * A weak reference wrapper of fragment to provide access as a [TDSChannelListDelegate.ComponentProvider]
 */
internal class ChannelListComponentProvider(private val fragmentRef : WeakReference<ChannelListFragment>) : TDSChannelListDelegate.ComponentProvider {

    private val fragmentOrNull: ChannelListFragment?
        get() = fragmentRef.get()

    /**
     * Throws IllegalStateException once the referenced fragment has been cleared or collected.
     */
    override val fragment: Fragment
        get() = checkNotNull(fragmentOrNull) { "fragment is not yet created" }
}
