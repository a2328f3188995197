/*
 * Hands a mini channel fragment and its channel id to delegates through a weak reference, so the
 * provider itself does not keep the fragment alive.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.minichannel

import androidx.fragment.app.Fragment

import com.yahoo.mobile.client.android.tripledots.fragment.MiniChannelFragment

import java.lang.ref.WeakReference

/**
 * A weak reference wrapper of fragment to provide access as a [TDSMiniChannelDelegate.ComponentProvider]
 */
internal class MiniChannelComponentProvider(private val fragmentRef : WeakReference<MiniChannelFragment>) : TDSMiniChannelDelegate.ComponentProvider {

    private val fragmentOrNull: MiniChannelFragment?
        get() = fragmentRef.get()

    /**
     * Yields null, rather than throwing, once the fragment is gone.
     */
    override val channelId: String?
        get() = fragmentOrNull?.channelId

    override val fragment: Fragment
        get() = checkNotNull(fragmentOrNull) { "fragment is not yet created" }
}
