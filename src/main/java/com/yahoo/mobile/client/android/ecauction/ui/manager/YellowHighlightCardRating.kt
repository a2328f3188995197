/*
 * Builds the rating card's texts from the viewer's side of the order. The action line names the
 * other party, and the button label follows how many ratings the viewer has already given.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.view.ViewGroup
import androidx.core.util.Pair
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.util.getGivenRatingCount

/**
 * Card inviting the user to rate the other party: give (no rating yet), change (one or two) or
 * show (all three given).
 */
internal class YellowHighlightCardRating(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType):
    YellowHighlightCard(order, parent, viewType) {

  /**
   * A BUYER view fills the format string with the word for seller, and every other view type fills
   * it with the word for buyer.
   */
  override fun getActionText(): String = context.getString(
      R.string.auc_my_order_detail_action_rating,
      getString(if (viewType == ECConstants.OrderViewType.BUYER) R.string.auc_seller else R.string.auc_buyer)
  )

  /**
   * For example, 2 given ratings yields the change-rating label. A count outside 0..3 yields a
   * null label.
   */
  override fun getActionButtonText(): String? = when (order.getGivenRatingCount(viewType)) {
    0 -> getString(R.string.auc_my_order_detail_yellow_button_give_rating)
    1, 2 -> getString(R.string.auc_my_order_detail_yellow_button_change_rating)
    3 -> getString(R.string.auc_my_order_detail_yellow_button_show_rating)
    else -> null
  }

  override fun getActionButtonClickEvent(): Pair<String, *> = Pair(OrderDetailLayoutManager.GO_TO_RATING_PAGE, Unit)
}
