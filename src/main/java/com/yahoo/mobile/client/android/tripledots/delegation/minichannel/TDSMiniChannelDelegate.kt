package com.yahoo.mobile.client.android.tripledots.delegation.minichannel

import androidx.fragment.app.Fragment

/**
 * A framework for managing custom UI implementations (other than styles), along with dynamic states on top of [TDSMiniChannelFragment]
 * See [TDSMiniChannelViewDelegate] & [TDSMiniChannelActionDelegate]
 */
interface TDSMiniChannelDelegate : TDSMiniChannelActionDelegate, TDSMiniChannelViewDelegate {

    /**
     * ComponentProvider is used internally by the SDK to pass references from sub views inside MiniChannel (such as fragment)
     */
    var componentProvider : TDSMiniChannelDelegate.ComponentProvider?

    /**
     * A component provider that exposes references of child elements inside [TDSMiniChannelFragment] to a [TDSMiniChannelDelegate]
     */
    interface ComponentProvider {

        // MiniChannelComponentProvider returns null here once its fragment is gone, while its
        // fragment property throws in that same case.
        val channelId : String?

        val fragment : Fragment
    }
}
