/*
 * Handles a click in the read-analytics panel by handing the clicked message to the channel
 * delegate of the fragment that the shared ChannelFragmentAdapterEventHandler holds.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

internal class ChannelFragmentAnalyticsActionListener(
  private val handler: ChannelFragmentAdapterEventHandler,
  private val capturedMessage: TDSMessage
) : ReadAnalyticsFragment.ReadAnalyticsActionListener {
  override fun onReadAnalyticsClicked(msg: TDSMessage) {
    with(handler) {
      // The message passed to this callback is the one forwarded, so the delegate gets whatever
      // the panel reports at click time.
      fragment.channelDelegate.onAnalyticsPanelClicked(msg)
    }
  }
}
