/*
 * Builds the cards of an order-detail screen for one order, seen as either buyer or seller, and
 * merges the user events of those cards into one stream. Each build method asks
 * OrderDetailLayoutFactory for a card object for the order's state. It hands the card the shared
 * event subject (and, for the highlight card, the disposable container) and returns the card's
 * view, or null when no card applies. Events arrive as a Pair whose first element is one of the
 * companion's string keys, and listeners read them through eventObservable. onRootViewCreated must
 * run before buildHighlightCard, and onRootViewDestroyed ends that window.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringDef
import androidx.core.content.ContextCompat
import androidx.core.util.Pair

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.util.canRating
import com.yahoo.mobile.client.android.ecauction.util.isMetroExpressOrder
import com.yahoo.mobile.client.android.ecauction.util.needFinishTransaction
import com.yahoo.mobile.client.android.ecauction.util.needPerformShippingAction
import com.yahoo.mobile.client.android.ecauction.util.needPickupListings
import com.yahoo.mobile.client.android.ecauction.util.needRechooseStoreByBuyer
import com.yahoo.mobile.client.android.ecauction.util.needRechooseStoreBySeller
import com.yahoo.mobile.client.android.ecauction.util.needReplenishment
import com.yahoo.mobile.client.android.ecauction.util.needShippingListings
import com.yahoo.mobile.client.android.ecauction.util.needTakeBackListings
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecauction.worker.EscrowStatus

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * OrderDetailLayoutManager
 * Build a specific layout of order detail and listen to layout's event
 */
class OrderDetailLayoutManager(
    val rootView: ViewGroup,
    val order: ECOrder,
    val viewType: ECConstants.OrderViewType
) {
    /**
     * Every card that receives this subject emits into it, so one subscription to eventObservable
     * hears all of them; as a PublishSubject it does not replay events emitted before a subscriber
     * attaches.
     */
    private val eventSubject: PublishSubject<Pair<String, *>> = PublishSubject.create()

    /**
     * With SOURCE retention this annotation only lets lint check that an annotated String is one
     * of the listed event keys; nothing of it exists at runtime.
     */
    @Retention(
        AnnotationRetention.SOURCE
    )
    @StringDef(
        BUYER_FINISH_TRANSACTION, BUYER_REPLENISHMENT, BUYER_RECHOOSE_STORE,
        SELLER_RECHOOSE_STORE, SELLER_TAKE_BACK_LISTINGS,
        COPY_ATM_BANK_ACCOUNT_NUMBER, COPY_SHIPPING_NUMBER, COPY_RECEIVER_NAME, COPY_RECEIVER_ADDRESS,
        GO_TO_AD_TRACE_INFO_PAGE, GO_TO_RATING_PAGE,
        GO_TO_CHECK_SHIPPING_STATUS, SHOW_CVS_SHIPPING_SHEET, SHOW_POSTCOD_SHIPPING_SHEET,
        SHOW_HILIFE_SHIPPING_INSTRUCTION, SHOW_FAMI_SHIPPING_INSTRUCTION, SHOW_SEVEN_SHIPPING_INSTRUCTION,
        SELLER_SHIPPING_ACTION_PAGE,
        GO_TO_ESCROW_PAGE, COMPLETE_ESCROW_ORDER,
        GO_TO_EASYPAY_PAYMENT, START_ONE_ON_ONE_CHAT,
        GO_TO_AD_TRACE_INFO_PAGE, GO_TO_SHIPPING_FEE_DISCOUNT_BILLING_PAGE, GO_TO_SHIPPING_FEE_DISCOUNT_PROMO_PAGE,
        GO_METRO_EXPRESS_SHIPPING_ACTION_PAGE
    )
    annotation class EventType

    /**
     * Null until onRootViewCreated and again after onRootViewDestroyed; buildHighlightCard
     * dereferences it with !!, so a highlight card built outside that window throws
     * NullPointerException.
     */
    private var subscriptions: CompositeDisposable? = null
    /**
     * hide() exposes the subject as a plain Observable, so callers can subscribe but cannot push
     * events or cast it back to a subject.
     */
    val eventObservable: Observable<Pair<String, *>> = eventSubject.hide()

    /**
     * Picks at most one highlight card for the order and stacks its parts into a freshly inflated
     * container, or returns null when no card applies.
     */
    fun buildHighlightCard(): View? {
        // attachToRoot is false, so rootView only supplies layout params and the caller decides
        // where the returned view goes.
        val view = LayoutInflater.from(rootView.context).inflate(R.layout.auc_listitem_my_order_detail_first_card,
            rootView, false) as ViewGroup

        // Metro express orders are checked first, then the buyer view, then the seller view; a
        // null result falls through the elvis to the rating card. The metro branch's else uses
        // return null, so a metro express order with an unlisted status exits at once and never
        // reaches the rating check.
        val cardManager: HighlightCard = when {
            order.isMetroExpressOrder -> {
                when (order.aggregate?.status) {
                    103 -> {
                        OrderDetailLayoutFactory.getMetroExpressPreProcessCard(order, view, viewType)
                    }
                    // Example: status 106 with deliveryStatus NONE gives the pre-process card, and
                    // status 106 with any other delivery status gives the in-transit card.
                    105, 106, 108, 109, 110, 111, 112 -> {
                        if (order.deliveryStatus == ECOrder.DeliveryStatus.NONE) {
                            OrderDetailLayoutFactory.getMetroExpressPreProcessCard(order, view, viewType)
                        } else {
                            OrderDetailLayoutFactory.getMetroExpressInTransitCard(order, view, viewType)
                        }
                    }
                    // 寄件中
                    107 -> OrderDetailLayoutFactory.getMetroExpressInTransitCard(order, view, viewType)
                    // 可取貨
                    119, 126, 127, 128, 129, 130 -> OrderDetailLayoutFactory.getMetroExpressPickupCard(order, view, viewType)
                    // 已配達
                    120, 131, 132, 133, 134, 135 -> OrderDetailLayoutFactory.getMetroExpressDeliveredCard(order, view, viewType)
                    else -> return null
                }
            }
            viewType == ECConstants.OrderViewType.BUYER -> {
                when (order.aggregate?.status) {
                    // Only buyer status 101 is chosen by payment type; every other status goes
                    // through the need checks below.
                    101 -> {
                        // 頂部儲值 Card
                        val paymentType = order.payment?.type?.id

                        // Payment type ids other than these four yield null, which still falls
                        // through to the rating card check.
                        when (paymentType) {
                            "C2C_CTCB_ATM_PAY_TYPE" -> {
                                OrderDetailLayoutFactory.getYellowHighlightCardBuyer101EasyPayAtm(order, view, viewType)
                            }
                            "C2C_A2A_PAY_TYPE" -> {
                                OrderDetailLayoutFactory.getYellowHighlightCardBuyer101EasyPayA2A(order, view, viewType)
                            }
                            "C2C_CTCB_WEB_ATM_PAY_TYPE" -> {
                                OrderDetailLayoutFactory.getYellowHighlightCardBuyer101EasyPayWebAtm(order, view, viewType)
                            }
                            "C2C_FAMI_PORT_PAY_TYPE" -> {
                                OrderDetailLayoutFactory.getYellowHighlightCardBuyer101EasyPayFamiPort(order, view, viewType)
                            }
                            else -> {
                                // IMPORTANT: Do nothing for default easy pay type
                                null
                            }
                        }
                    }

                    else -> {
                        // The first true check wins, so an order that needs both finishing and
                        // replenishment shows only the finish-transaction card.
                        when {
                            // 頂部轉單 Card
                            order.needFinishTransaction(viewType) -> {
                                OrderDetailLayoutFactory.getYellowHighlightCardBuyerNeedFinishTransaction(order, view, viewType)
                            }
                            // 頂部補貨 Card
                            order.needReplenishment(viewType) -> {
                                OrderDetailLayoutFactory.getYellowHighlightCardBuyerNeedReplenishment(order, view, viewType)
                            }
                            // 頂部重選超商 Card
                            order.needRechooseStoreByBuyer(viewType) -> {
                                OrderDetailLayoutFactory.getYellowHighlightCardBuyerNeedRechooseStore(order, view, viewType)
                            }
                            // 頂部領物 Card
                            order.needPickupListings(viewType) -> {
                                OrderDetailLayoutFactory.getYellowHighlightCardBuyerNeedPickupListings(order, view, viewType)
                            }
                            else -> null
                        }
                    }
                }
            }
            ECConstants.OrderViewType.SELLER == viewType -> {
                // As on the buyer side, the checks run in order and only the first match builds a
                // card.
                when {
                    order.needPerformShippingAction(viewType) -> {
                        // 頂部物流 Card
                        OrderDetailLayoutFactory.getYellowHighlightCardSellerNeedPerformShippingAction(order, view, viewType)
                    }
                    order.needShippingListings(viewType) -> {
                        // 頂部出貨 Card
                        OrderDetailLayoutFactory.getYellowHighlightCardSellerNeedShipListings(order, view, viewType)
                    }
                    order.needRechooseStoreBySeller(viewType) -> {
                        // 頂部重選超商 Card
                        OrderDetailLayoutFactory.getYellowHighlightCardSellerNeedRechooseStore(order, view, viewType)
                    }
                    order.needTakeBackListings(viewType) -> {
                        // 頂部取回商品 Card
                        OrderDetailLayoutFactory.getYellowHighlightCardSellerNeedTakeBackListings(order, view, viewType)
                    }
                    else -> null
                }
            }
            else -> null
        } ?: if (order.canRating()) {
            // 頂部評價 Card
            OrderDetailLayoutFactory.getYellowHighlightCardRatingAction(order, view, viewType)
        } else return null

        // The card receives the manager's disposable container and event subject before its views
        // are taken, so any listeners it sets up report into the shared stream.
        with (cardManager) {
            subscriptions = this@OrderDetailLayoutManager.subscriptions!!
            eventSubject = this@OrderDetailLayoutManager.eventSubject

            // Each part is inserted at index 0, so the last one added ends up on top. The final
            // order from the top is action view, card view, notice card, shipping button, then
            // anything the inflated layout already held.
            if (cardManager is YellowHighlightCard) {
                cardManager.getShippingButton()?.let { view.addView(it, 0) }
                cardManager.getNoticeCard()?.let { view.addView(it, 0) }
            }

            this.getView()?.let { view.addView(it, 0) }

            actionView?.let { view.addView(it, 0) }
        }

        // Update the distance between final card and its next card
        if (view.childCount > 2 || view.getChildAt(0) != cardManager.actionView) {
            // This runs unless the container holds at most two children with the action view
            // first. Example: action view plus card view skips it, while three children, or a
            // first child that is not the action view, gives the bottom child the common_space_12
            // top margin.
            val lastView = view.getChildAt(view.childCount - 1)
            val marginTop = view.resources.getDimensionPixelOffset(R.dimen.common_space_12)
            // The cast expects the inflated root to be a LinearLayout; with another container type
            // it throws ClassCastException.
            val layoutParams = lastView.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = marginTop
            // Assigning layoutParams again makes the view request a new layout, so the changed
            // margin takes effect.
            lastView.layoutParams = layoutParams

            lastView.invalidate()
        }

        return view
    }

    /**
     * The ad trace card gets the shared subject, so its events reach eventObservable; it is not
     * given the disposable container.
     */
    fun buildAdTraceInfoCard(parent: ViewGroup): View? {
        return OrderDetailLayoutFactory.getAdTraceInfoCard(order, parent).also {
            it.eventSubject = eventSubject
        }.getView()
    }

    /**
     * Unlike the other info cards, this one is not given the event subject, so nothing from it
     * reaches eventObservable through this manager.
     */
    fun buildInvoiceInfoCard(parent: ViewGroup): View? {
        return OrderDetailLayoutFactory.getInvoiceInfoCard(order, parent).getView()
    }

    /**
     * Chooses an escrow card from two ids: the status filter id selects a group and, for most
     * groups, the status id selects the card within it.
     */
    fun buildEscrowInfoCard(parent: ViewGroup): View? {
        val orderEscrow = order.escrow

        // Both ids are required; if either is null the method returns null before any card is
        // created.
        val orderEscrowStatusFilterId = orderEscrow?.statusFilterId ?: return null
        val orderEscrowStatusId = order.escrow?.statusId ?: return null

        // Each local helper handles one filter group and returns null for status ids it does not
        // list.
        fun checkIsApplyEscrowCard(statusId: String): EscrowCard? {
            return when (statusId) {
                "A04HNNN0" -> {
                    OrderDetailLayoutFactory.getSimpleEscrowCard(order, parent, viewType)
                }
                else -> {
                    // IMPORTANT: Do nothing for other statusIds of Apply escrow status
                    null
                }
            }
        }

        fun checkIsProcessEscrowCard(statusId: String): EscrowCard? {
            return when (statusId) {
                "N00HNNN0", "N00HNNE0" -> {
                    // For these two Process ids the buyer gets the completable card and the seller
                    // gets the simple card; the when over viewType has no else branch.
                    when (viewType) {
                        ECConstants.OrderViewType.BUYER -> {
                            OrderDetailLayoutFactory.getCompletableEscrowCard(order, parent, viewType)
                        }
                        ECConstants.OrderViewType.SELLER -> {
                            OrderDetailLayoutFactory.getSimpleEscrowCard(order, parent, viewType)
                        }
                    }
                }
                else -> {
                    // IMPORTANT: Do nothing for other statusIds of Process escrow status
                    null
                }
            }
        }

        fun checkIsRefuseEscrowCard(statusId: String): EscrowCard? {
            return when (statusId) {
                "A05HNNN0" -> {
                    OrderDetailLayoutFactory.getSimpleEscrowCard(order, parent, viewType)
                }
                else -> {
                    // IMPORTANT: Do nothing for other statusIds of Refuse escrow status
                    null
                }
            }
        }

        // Dispute always gives the simple card whatever the status id, and filter ids outside the
        // four groups give null. The event subject is attached only when a card was chosen.
        val escrowCard: EscrowCard? = when (orderEscrowStatusFilterId) {
            EscrowStatus.Apply.value -> {
                checkIsApplyEscrowCard(orderEscrowStatusId)
            }
            EscrowStatus.Dispute.value -> {
                OrderDetailLayoutFactory.getSimpleEscrowCard(order, parent, viewType)
            }
            EscrowStatus.Process.value -> {
                checkIsProcessEscrowCard(orderEscrowStatusId)
            }
            EscrowStatus.Refuse.value -> {
                checkIsRefuseEscrowCard(orderEscrowStatusId)
            }
            else -> {
                // IMPORTANT: Do nothing for other types of escrow status
                null
            }
        }?.also {
            it.eventSubject = eventSubject
        }

        return escrowCard?.getView()
    }

    fun buildPaymentInfoCard(parent: ViewGroup): View? {
        return OrderDetailLayoutFactory.getPaymentInfoCard(order, parent, viewType).also {
            it.eventSubject = eventSubject
        }.getView()
    }

    fun buildShippingInfoCard(parent: ViewGroup): View? {
        return OrderDetailLayoutFactory.getShippingInfoCard(order, parent, viewType).also {
            it.eventSubject = eventSubject
        }.getView()
    }

    fun buildDebugInfoCard(parent: ViewGroup): View? {
        // The whole card exists only while the escrow debug preference is on; otherwise the method
        // returns null.
        if (!PreferenceUtils.isEnableEscrowDebugMode) return null

        val orderEscrow = order.escrow

        // As in buildEscrowInfoCard, both ids must be present or no card is shown.
        val orderEscrowStatusFilterId = orderEscrow?.statusFilterId ?: return null
        val orderEscrowStatusId = order.escrow?.statusId ?: return null

        // with makes the parent's context the receiver, so this@with inside apply still refers to
        // the Context while this refers to the new TextView.
        return with (parent.context) {
            TextView(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

                // The common_space_16 dimension is used as padding on all four sides.
                val spaceSize = resources.getDimensionPixelSize(R.dimen.common_space_16)
                setPadding(spaceSize, spaceSize, spaceSize, spaceSize)

                setTextColor(ContextCompat.getColor(this@with, R.color.text_main))
                // The format string receives the filter id first and the status id second.
                text = getString(
                    R.string.auc_my_order_detail_escrow_debug_info_description,
                    orderEscrowStatusFilterId,
                    orderEscrowStatusId
                )
            }
        }
    }

    /**
     * clear() disposes whatever the previous container held, and the new container is the one
     * later highlight cards receive.
     */
    fun onRootViewCreated() {
        subscriptions?.clear()
        subscriptions = CompositeDisposable()
    }

    /**
     * After this, buildHighlightCard throws once it chooses a card, until onRootViewCreated runs
     * again.
     */
    fun onRootViewDestroyed() {
        subscriptions?.clear()
        subscriptions = null
    }

    /**
     * Event keys sent as the first element of each Pair; listeners must match on these string
     * values, and the values do not all share the same prefix.
     */
    companion object {
        const val BUYER_FINISH_TRANSACTION = "EVENT_BUYER_FINISH_TRANSACTION"
        const val BUYER_REPLENISHMENT = "EVENT_BUYER_REPLENISHMENT"
        const val BUYER_RECHOOSE_STORE = "EVENT_BUYER_RECHOOSE_STORE"

        const val SELLER_RECHOOSE_STORE = "EVENT_SELLER_RECHOOSE_STORE"
        const val SELLER_TAKE_BACK_LISTINGS = "EVENT_SELLER_TAKE_BACK_LISTINGS"

        const val COPY_ATM_BANK_ACCOUNT_NUMBER = "EVENT_COPY_ATM_BANK_ACCOUNT_NUMBER"
        const val COPY_SHIPPING_NUMBER = "EVENT_COPY_SHIPPING_NUMBER"
        const val COPY_RECEIVER_NAME = "EVENT_COPY_RECEIVER_NAME"
        const val COPY_RECEIVER_ADDRESS = "EVENT_COPY_RECEIVER_ADDRESS"

        const val GO_TO_RATING_PAGE = "EVENT_GO_TO_RATING_PAGE"

        const val GO_TO_CHECK_SHIPPING_STATUS = "EVENT_GO_TO_CHECK_SHIPPING_STATUS"
        const val SHOW_CVS_SHIPPING_SHEET = "EVENT_SHOW_CVS_SHIPPING_SHEET"
        const val SHOW_POSTCOD_SHIPPING_SHEET = "EVENT_SHOW_POSTCOD_SHIPPING_SHEET"
        const val SHOW_HILIFE_SHIPPING_INSTRUCTION = "EVENT_SHOW_HILIFE_SHIPPING_INSTRUCTION"
        const val SHOW_FAMI_SHIPPING_INSTRUCTION = "EVENT_SHOW_FAMI_SHIPPING_INSTRUCTION"
        const val SHOW_SEVEN_SHIPPING_INSTRUCTION = "EVENT_SHOW_SEVEN_SHIPPING_INSTRUCTION"
        const val GO_METRO_EXPRESS_SHIPPING_ACTION_PAGE = "EVENT_GO_METRO_EXPRESS_SHIPPING_ACTION_PAGE"

        const val GO_TO_ESCROW_PAGE = "EVENT_GO_TO_ESCROW_PAGE"
        const val COMPLETE_ESCROW_ORDER = "EVENT_COMPLETE_CURRENT_ORDER"

        const val GO_TO_EASYPAY_PAYMENT = "EVENT_GO_GO_EASYPAY_PAYMENT"

        const val SELLER_SHIPPING_ACTION_PAGE = "EVENT_SELLER_SHIPPING_ACTION_PAGE"

        const val START_ONE_ON_ONE_CHAT = "EVENT_START_ONE_ON_ONE_CHAT"

        const val GO_TO_AD_TRACE_INFO_PAGE = "GO_TO_AD_TRACE_INFO_PAGE"

        const val GO_TO_SHIPPING_FEE_DISCOUNT_PROMO_PAGE = "GO_TO_SHIPPING_FEE_DISCOUNT_PROMO_PAGE"

        const val GO_TO_SHIPPING_FEE_DISCOUNT_BILLING_PAGE = "GO_TO_SHIPPING_FEE_DISCOUNT_BILLING_PAGE"
    }
}
