/*
 * Supplies the fragment's error handler factory for a message bubble event, as a no-argument
 * function built around the shared adapter event handler.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory

private class ChannelFragmentBubbleEventErrorHandlerFactoryProvider(
  private val handler: ChannelFragmentAdapterEventHandler,
  private val linkedChannelId: String?,
  private val linkedMsgId: String?,
  private val extraDataSource: MessageExtraDataSource?
) : () -> TDSErrorHandlerFactory {
  /**
   * The factory is read from the fragment on each call, so a factory replaced after construction
   * is the one returned.
   */
  override fun invoke(): TDSErrorHandlerFactory = with(handler) {
    fragment.errorHandlerFactory
  }
}
