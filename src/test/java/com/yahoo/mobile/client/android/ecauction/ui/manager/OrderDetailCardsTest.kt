/*
 * Builds order detail cards for two orders and inspects the inflated views. For a seller's order
 * in status 205, a click on the shipping card's copy button must come out of the manager's event
 * stream as exactly one copy-receiver-name event. For a buyer's order in status 110, the
 * paid-price row's warning icon must have bounds.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.jakewharton.threetenabp.AndroidThreeTen
import com.yahoo.mobile.client.android.ecauction.ECConstants.OrderViewType
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.models.ECOrderAggregate
import com.yahoo.mobile.client.android.libs.auction.models.ECOrderReceiver
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperBuildType
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperConfig
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The order detail's cards: the seller's shipping card hands its rows' events on to the page, and the paid price of an
 * order under review shows its warning icon.
 */
@RunWith(RobolectricTestRunner::class)
class OrderDetailCardsTest {

    /**
     * The app's theme, so that the cards' layouts resolve their theme attributes.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_ECAuction_Default)

    /**
     * An order with only its aggregate status and a receiver set; the tests vary the status alone.
     */
    private fun order(status: Int) = ECOrder(
        aggregate = ECOrderAggregate().apply { setStatus(status) },
        receiver = ECOrderReceiver(name = "Wei Chen", address = "No. 12, Lane 5, Roosevelt Rd, Taipei")
    )

    /**
     * The view followed by all its descendants, depth first, so a test can pick any view of a card
     * by id.
     */
    private fun View.all(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).all() } } ?: emptyList())

    @Test
    fun theShippingCardsCopyButtonReachesTheOrderPage() {
        val manager = OrderDetailLayoutManager(FrameLayout(context), order(205), OrderViewType.SELLER)
        // Subscribed before the click, so the event the click emits is recorded.
        val events = manager.eventObservable.test()
        manager.onRootViewCreated()

        val card = manager.buildHighlightCard()!!
        // Clicks the first view in the card's tree that has the copy button id.
        card.all().first { it.id == R.id.ib_copy }.performClick()

        // single() fails the test unless exactly one event arrived; its first part is the event's
        // name.
        assertEquals("EVENT_COPY_RECEIVER_NAME", events.values().single().first)
    }

    @Test
    fun thePaidPriceWarningIconHasItsSize() {
        AndroidThreeTen.init(context)
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        // Time data, the application context and a release build environment are set up before the
        // card builds its rows.
        ECSuperEnvironment.setup(ECSuperConfig().apply { buildType = ECSuperBuildType.Release })
        val parent = FrameLayout(context)
        val rows = PaymentInfoCardForBuyer(order(110), parent).getCardLayoutRows(parent)

        // The paid-price row is found by its label text, compared with the string resource.
        val paidPrice = rows.first { it.findViewById<TextView>(R.id.tv_label).text == context.getString(R.string.auc_my_order_detail_payment_info_paid_price) }
        val icon = paidPrice.findViewById<TextView>(R.id.tv_field).compoundDrawables[0]
        // A compound drawable without bounds draws nothing, so a zero width would mean the icon is
        // invisible.
        assertTrue(icon.bounds.width() > 0)
    }
}
