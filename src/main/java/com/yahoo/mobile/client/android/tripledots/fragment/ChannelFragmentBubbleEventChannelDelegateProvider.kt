/*
 * Supplies the fragment's channel delegate for a message bubble event, as a no-argument function
 * built around the shared adapter event handler.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate

private class ChannelFragmentBubbleEventChannelDelegateProvider(
  private val handler: ChannelFragmentAdapterEventHandler,
  private val linkedChannelId: String?,
  private val linkedMsgId: String?,
  private val extraDataSource: MessageExtraDataSource?
) : () -> TDSChannelDelegate {
  /**
   * The delegate is read from the fragment on each call, so callers get the value current at call
   * time, not at construction.
   */
  override fun invoke(): TDSChannelDelegate = with(handler) {
    fragment.channelDelegate
  }
}
