/*
 * Central place where order detail screens obtain their cards. Each method constructs one card
 * class for the given order and parent view group and returns it typed as a base such as
 * BasicCard, HighlightCard or EscrowCard, so callers depend only on that base. Every call builds a
 * new instance; nothing is cached or shared between calls. Most methods pass the caller's view
 * type straight through. Two methods fix it to SELLER, and getPaymentInfoCard uses it only to
 * choose between a seller class and a buyer class.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.view.ViewGroup
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import kotlin.jvm.JvmStatic

/**
 * Holds no state, so the methods can be called in any order and from any screen without setup.
 */
object OrderDetailLayoutFactory {

    @JvmStatic
    fun getShippingInfoCard(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType): BasicCard {
        return ShippingInfoCard(order, parent, viewType)
    }

    /**
     * Takes no view type and always builds the card as SELLER. It returns the concrete subclass,
     * so callers get its own type rather than BasicCard.
     */
    @JvmStatic
    fun getShippingInfoCardForOrderActionFragment(order: ECOrder, parent: ViewGroup): OrderActionFragmentShippingInfoCard {
        return OrderActionFragmentShippingInfoCard(order, parent, ECConstants.OrderViewType.SELLER)
    }

    @JvmStatic
    fun getYellowHighlightCardRatingAction(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType): HighlightCard {
        return YellowHighlightCardRating(order, parent, viewType)
    }

    /**
     * The four metro express cards cover the in-transit, delivered, pickuped and pre-process
     * states. The caller decides which state applies; this factory only constructs the card.
     */
    @JvmStatic
    fun getMetroExpressInTransitCard(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType): HighlightCard {
        return HighlightCardMetroExpressInTransit(order, parent, viewType)
    }

    @JvmStatic
    fun getMetroExpressDeliveredCard(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType): HighlightCard {
        return HighlightCardMetroExpressDelivered(order, parent, viewType)
    }

    @JvmStatic
    fun getMetroExpressPickupCard(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType): HighlightCard {
        return HighlightCardMetroExpressPickuped(order, parent, viewType)
    }

    @JvmStatic
    fun getMetroExpressPreProcessCard(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType): HighlightCard {
        return HighlightCardMetroExpressPreProcess(order, parent, viewType)
    }

    @JvmStatic
    fun getYellowHighlightCardBuyerNeedFinishTransaction(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType): HighlightCard {
        return YellowHighlightCardBuyerNeedFinishTransaction(order, parent, viewType)
    }

    @JvmStatic
    fun getYellowHighlightCardBuyer101EasyPayFamiPort(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType): HighlightCard {
        return YellowHighlightCardBuyer101EasyPayFamiPort(order, parent, viewType)
    }

    @JvmStatic
    fun getYellowHighlightCardBuyer101EasyPayWebAtm(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType): HighlightCard {
        return YellowHighlightCardBuyer101EasyPayWebAtm(order, parent, viewType)
    }
    /**
     * Like most highlight-card methods here, this passes order, parent and view type unchanged to
     * the constructor.
     */
    @JvmStatic
    fun getYellowHighlightCardBuyerNeedReplenishment(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType): HighlightCard {
        return  YellowHighlightCardBuyerNeedReplenishment(order, parent, viewType)
    }
    @JvmStatic
    fun getYellowHighlightCardBuyer101EasyPayA2A(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType): HighlightCard {
        return YellowHighlightCardBuyer101EasyPayA2A(order, parent, viewType)
    }

    @JvmStatic
    fun getYellowHighlightCardBuyer101EasyPayAtm(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType): HighlightCard {
        return YellowHighlightCardBuyer101EasyPayAtm(order, parent, viewType)
    }

    @JvmStatic
    fun getYellowHighlightCardBuyerNeedRechooseStore(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType): HighlightCard {
        return YellowHighlightCardBuyerNeedRechooseStore(order, parent, viewType)
    }

    @JvmStatic
    fun getYellowHighlightCardBuyerNeedPickupListings(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType): HighlightCard {
        return YellowHighlightCardBuyerNeedPickupListings(order, parent, viewType)
    }

    @JvmStatic
    fun getYellowHighlightCardSellerNeedShipListings(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType): HighlightCard {
        return YellowHighlightCardSellerNeedShipListings(order, parent, viewType)
    }

    @JvmStatic
    fun getYellowHighlightCardSellerNeedPerformShippingAction(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType): HighlightCard {
        return YellowHighlightCardSellerNeedPerformShippingAction(order, parent, viewType)
    }

    @JvmStatic
    fun getYellowHighlightCardSellerNeedTakeBackListings(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType): HighlightCard {
        return YellowHighlightCardSellerNeedTakeBackListings(order, parent, viewType)
    }

    /**
     * Also fixed to SELLER, with no view type parameter. It builds YellowHighlightCardShippingInfo
     * and returns it as HighlightCard.
     */
    @JvmStatic
    fun getYellowHighlightCardShippingInfoForOrderActionSuccessFragment(order: ECOrder, parent: ViewGroup): HighlightCard {
        return YellowHighlightCardShippingInfo(order, parent, ECConstants.OrderViewType.SELLER)
    }

    @JvmStatic
    fun getYellowHighlightCardSellerNeedRechooseStore(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType): HighlightCard {
        return YellowHighlightCardSellerNeedRechooseStore(order, parent, viewType)
    }

    /**
     * SELLER gives PaymentInfoCardForSeller, and every other view type gives
     * PaymentInfoCardForBuyer. Neither constructor receives the view type itself, so only this
     * choice depends on it.
     */
    @JvmStatic
    fun getPaymentInfoCard(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType): BasicCard {
        return if(viewType == ECConstants.OrderViewType.SELLER){
            PaymentInfoCardForSeller(order, parent)
        } else {
            PaymentInfoCardForBuyer(order, parent)
        }
    }


    /**
     * The escrow card constructors take viewType before parent, the reverse of this method's
     * parameter order. Keep that order when adding another escrow variant.
     */
    @JvmStatic
    fun getSimpleEscrowCard(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType): EscrowCard {
        return SimpleEscrowCard(order, viewType, parent)
    }

    /**
     * Takes the same arguments as the simple escrow card; only the constructed class differs.
     */
    @JvmStatic
    fun getCompletableEscrowCard(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType): EscrowCard {
        return CompletableEscrowCard(order, viewType, parent)
    }

    /**
     * Takes no view type, so the invoice card is built the same way for buyer and seller.
     */
    @JvmStatic
    fun getInvoiceInfoCard(order: ECOrder, parent: ViewGroup): BasicCard {
        return SimpleInvoiceInfoCard(order, parent)
    }
    /**
     * Returns the concrete AdTraceInfoCard type, and, like the invoice card, takes no view type.
     */
    @JvmStatic
    fun getAdTraceInfoCard(order: ECOrder, parent: ViewGroup): AdTraceInfoCard {
        return AdTraceInfoCard(order, parent)
    }
}
