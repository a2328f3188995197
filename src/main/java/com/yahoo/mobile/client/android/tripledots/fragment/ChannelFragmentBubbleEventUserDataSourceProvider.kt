/*
 * Supplies the user data source for a message bubble event as a no-argument function, taken from
 * the message's extra data source when one exists.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSUserDataSource

private class ChannelFragmentBubbleEventUserDataSourceProvider(
  private val handler: ChannelFragmentAdapterEventHandler,
  private val linkedChannelId: String?,
  private val linkedMsgId: String?,
  private val extraDataSource: MessageExtraDataSource?
) : () -> TDSUserDataSource? {
  /**
   * Returns null when no extra data source was given, as well as when the extra source has no user
   * data source.
   */
  override fun invoke(): TDSUserDataSource? = extraDataSource?.userDataSource
}
