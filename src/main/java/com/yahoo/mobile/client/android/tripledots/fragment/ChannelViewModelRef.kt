/*
 * Exposes the fragment's viewModel as a bound, mutable property reference, so the holder can read
 * or replace the view model through get and set.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelViewModel
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Mutable property reference to [ChannelFragment.viewModel].
 */
internal class ChannelViewModelRef(channelFragment: ChannelFragment) : MutablePropertyReference0Impl(
    channelFragment,
    ChannelFragment::class.java,
    "viewModel",
    "getViewModel()Lcom/yahoo/mobile/client/android/tripledots/fragment/viewmodel/ChannelViewModel;",
    0
) {
    /**
     * Returns the fragment's current view model on each call.
     */
    override fun get(): Any? {
        return (receiver as ChannelFragment).viewModel
    }

    /**
     * The cast is to the non-null ChannelViewModel type, so passing null fails the cast.
     */
    override fun set(value: Any?) {
        (receiver as ChannelFragment).viewModel = value as ChannelViewModel
    }
}
