/*
 * Builds buyer-side rating cards for orders whose ratings carry chosen user modes, and checks the
 * action button text and the manager's own-rating count. Across the shown cases, only mode-0
 * ratings count as the buyer's. One mode-1 rating asks the buyer to give one, a single mode-0
 * rating asks to change it, and three mode-0 ratings show them.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import com.yahoo.mobile.client.android.ecauction.ECConstants.OrderViewType
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.OrderManager
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.models.ECOrderRating
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The order detail's rating card asks the buyer to give a rating, to change it while some of the three are given,
 * and to show them once all three are; the other party's ratings don't count.
 */
@RunWith(RobolectricTestRunner::class)
class OrderDetailRatingCardTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_ECAuction_Default)

    /**
     * One rating per given mode, in order; the card is cast to YellowHighlightCard to read its
     * button text.
     */
    private fun buttonTextFor(vararg userModes: Int): String? {
        val order = ECOrder(ratings = userModes.map { mode -> ECOrderRating().apply { userMode = mode } })
        val card = OrderDetailLayoutFactory.getYellowHighlightCardRatingAction(order, FrameLayout(context), OrderViewType.BUYER)
        return (card as YellowHighlightCard).actionButtonText
    }

    @Test
    fun ratingButtonFollowsTheRatingsGiven() {
        // A lone mode-1 rating counts as none of the buyer's own, so the button asks for a rating.
        assertEquals(context.getString(R.string.auc_my_order_detail_yellow_button_give_rating), buttonTextFor(1))
        // One mode-0 rating among them, fewer than three, gives the change text.
        assertEquals(context.getString(R.string.auc_my_order_detail_yellow_button_change_rating), buttonTextFor(0, 1))
        assertEquals(context.getString(R.string.auc_my_order_detail_yellow_button_show_rating), buttonTextFor(0, 0, 0))
    }

    @Test
    fun theRatingPostCountsEveryRatingGiven() {
        val order = ECOrder(ratings = listOf(0, 1, 0, 0).map { mode -> ECOrderRating().apply { userMode = mode } })
        // Modes 0, 1, 0, 0 give a count of 3: one for each mode-0 rating.
        assertEquals(3, OrderManager(order, OrderViewType.BUYER).getSelfRatingCount())
    }
}
