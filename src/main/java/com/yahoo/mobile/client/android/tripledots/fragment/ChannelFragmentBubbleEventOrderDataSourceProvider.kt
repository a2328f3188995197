/*
 * Supplies the order data source for a message bubble event as a no-argument function, taken from
 * the message's extra data source when one exists.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSOrderDataSource

private class ChannelFragmentBubbleEventOrderDataSourceProvider(
  private val handler: ChannelFragmentAdapterEventHandler,
  private val linkedChannelId: String?,
  private val linkedMsgId: String?,
  private val extraDataSource: MessageExtraDataSource?
) : () -> TDSOrderDataSource? {
  /**
   * Returns null when no extra data source was given, as well as when the extra source has no
   * order data source.
   */
  override fun invoke(): TDSOrderDataSource? = extraDataSource?.orderDataSource
}
