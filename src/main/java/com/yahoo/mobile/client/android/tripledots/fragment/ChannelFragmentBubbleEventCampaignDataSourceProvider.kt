/*
 * Supplies the campaign data source for a message bubble event as a no-argument function, taken
 * from the message's extra data source when one exists.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource

private class ChannelFragmentBubbleEventCampaignDataSourceProvider(
  private val handler: ChannelFragmentAdapterEventHandler,
  private val linkedChannelId: String?,
  private val linkedMsgId: String?,
  private val extraDataSource: MessageExtraDataSource?
) : () -> TDSCampaignDataSource? {
  /**
   * Returns null when no extra data source was given, as well as when the extra source itself has
   * no campaign data source.
   */
  override fun invoke(): TDSCampaignDataSource? = extraDataSource?.campaignDataSource
}
