/*
 * Reacts to core service events for a ChannelFragment. A change to CONNECTED records an
 * EnterChannel user behavior on the fragment's view model. A connection error replaces the content
 * with an empty view whose button starts a reconnect. Unread-count events are received but cause
 * nothing here.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSConnectionStatus
import com.yahoo.mobile.client.android.tripledots.config.TDSEmptyViewConfig
import com.yahoo.mobile.client.android.tripledots.listener.TDSCoreListener
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.model.UserBehavior
import com.yahoo.mobile.client.android.tripledots.utils.isValid

internal class ChannelFragmentImCoreListener(
  private val fragment: ChannelFragment
) : TDSCoreListener {
  override fun onConnectionStatusChanged(status: TDSConnectionStatus) {
    // Status changes that arrive while the fragment fails isValid() are dropped, so the view model
    // is not touched then.
    if (!fragment.isValid()) {
      return
    }

    // Only CONNECTED is acted on; every other status is ignored here.
    if (status == TDSConnectionStatus.CONNECTED) {
      fragment.viewModel.updateUserBehavior(UserBehavior.EnterChannel)
    }
  }

  /**
   * Both unread-count overloads are empty, so unread totals delivered to this listener are
   * discarded.
   */
  override fun onTotalUnreadCountReceived(totalUnread: Int) {
  }

  override fun onTotalUnreadCountReceived(
    totalUnread: Int,
    unreadMap: Map<TDSChannelType, Int>?
  ) {
  }

  /**
   * Unlike the status callback, this one does not check isValid() before touching the fragment.
   */
  override fun onConnectionError(error: Throwable) {
    fragment.displayEmptyView(
      emptyViewConfig = TDSEmptyViewConfig(
        message = R.string.tds_connection_warning.string(),
        buttonText = R.string.tds_action_reconnect.string(),
        buttonClickCallback = {
          TDSCoreServiceManager.getService().connect()
          // hide empty view
          fragment.displayEmptyView(emptyViewConfig = null)
        },
      )
    )
  }
}
