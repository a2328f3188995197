/*
 * A mini channel delegate that ignores channel clicks and starts without a provider.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.minichannel

open class TDSSimpleMiniChannelDelegate : TDSMiniChannelDelegate {

    override var componentProvider: TDSMiniChannelDelegate.ComponentProvider? = null

    override fun onChannelClicked() { }
}
