/*
 * Adapts the yellow highlight card to the shipping method of an order awaiting shipment. Each
 * override checks the order's shipping-type extension properties in a fixed order and returns null
 * when none match. An order of another type therefore gets no action text, sheet event, notice or
 * notice event. Notices are HTML string resources parsed in legacy mode, and the body rows come
 * from a shipping info card.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.core.util.Pair
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.util.isCvsOrder
import com.yahoo.mobile.client.android.ecauction.util.isFamiOrder
import com.yahoo.mobile.client.android.ecauction.util.isHilifeOrder
import com.yahoo.mobile.client.android.ecauction.util.isPostCodOrder
import com.yahoo.mobile.client.android.ecauction.util.isSevenOrder

internal class YellowHighlightCardSellerNeedShipListings(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType):
    YellowHighlightCard(order, parent, viewType) {

    /**
     * Post cash-on-delivery is checked first, then the three store chains each get their own text.
     * Any other order yields null, so there is no action line for it.
     */
    override fun getActionText(): String? = when {
        order.isPostCodOrder -> getString(R.string.auc_my_order_detail_action_shipping_post)
        order.isFamiOrder -> getString(R.string.auc_my_order_detail_action_shipping_fami)
        order.isHilifeOrder -> getString(R.string.auc_my_order_detail_action_shipping_hilife)
        order.isSevenOrder -> getString(R.string.auc_my_order_detail_action_shipping_seven)
        else -> null
    }

    /**
     * Only two sheet events exist: post cash-on-delivery is checked first, then every order
     * flagged isCvsOrder shares one convenience-store event rather than one per chain.
     */
    override val showShippingSheetBtnClickEvent: Pair<String, *>? get() = when {
        order.isPostCodOrder -> Pair("EVENT_SHOW_POSTCOD_SHIPPING_SHEET", Unit)
        order.isCvsOrder -> Pair("EVENT_SHOW_CVS_SHIPPING_SHEET", Unit)
        else -> null
    }

    /**
     * Post cash-on-delivery orders get no notice. The chain notices are parsed from HTML, so their
     * markup renders as styled text.
     */
    override val noticeText: CharSequence? get() = when {
        order.isFamiOrder -> HtmlCompat.fromHtml(getString(R.string.auc_my_order_detail_deliver_listing_notice_fami), HtmlCompat.FROM_HTML_MODE_LEGACY)
        order.isHilifeOrder -> HtmlCompat.fromHtml(getString(R.string.auc_my_order_detail_deliver_listing_notice_hilife), HtmlCompat.FROM_HTML_MODE_LEGACY)
        order.isSevenOrder -> HtmlCompat.fromHtml(getString(R.string.auc_my_order_detail_deliver_listing_notice_seven), HtmlCompat.FROM_HTML_MODE_LEGACY)
        else -> null
    }

    /**
     * Checks the chains in the same order as noticeText, so each chain that shows a notice also
     * gets its own instruction event.
     */
    override val noticeClickEvent: Pair<String, *>? get() = when {
        order.isFamiOrder -> Pair("EVENT_SHOW_FAMI_SHIPPING_INSTRUCTION", Unit)
        order.isHilifeOrder -> Pair("EVENT_SHOW_HILIFE_SHIPPING_INSTRUCTION", Unit)
        order.isSevenOrder -> Pair("EVENT_SHOW_SEVEN_SHIPPING_INSTRUCTION", Unit)
        else -> null
    }

    /**
     * Rows come from a fresh shipping info card built from the same order, parent and viewType,
     * which reports its row events through this card's eventSubject.
     */
    override val yellowCardLayoutRows: List<View> get() {
        return YellowHighlightCardShippingInfo(order, parent, viewType).let {
            it.eventSubject = eventSubject
            it.getCardLayoutRows()
        }
    }
}
