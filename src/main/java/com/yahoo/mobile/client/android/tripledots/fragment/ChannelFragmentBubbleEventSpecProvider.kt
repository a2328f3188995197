/*
 * Supplies the fragment's channel tab UI spec for a message bubble event, after pointing it at the
 * linked message.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec

private class ChannelFragmentBubbleEventSpecProvider(
  private val handler: ChannelFragmentAdapterEventHandler,
  private val linkedChannelId: String?,
  private val linkedMsgId: String?,
  private val extraDataSource: MessageExtraDataSource?
) : () -> TDSChannelTabUiSpec {
  /**
   * Sets defaultScrolledToMessageId on the object that fragment.spec returns, then returns that
   * same object, so a null linkedMsgId overwrites any earlier target with null.
   */
  override fun invoke(): TDSChannelTabUiSpec = with(handler) {
    fragment.spec.also {
      it.defaultScrolledToMessageId = linkedMsgId
    }
  }
}
