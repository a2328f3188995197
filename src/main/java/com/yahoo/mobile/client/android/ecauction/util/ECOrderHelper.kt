/*
 * Turns an order's numeric aggregate status, escrow stage and status ids, payment data and
 * listings into display strings and yes/no decisions for buyer and seller views. Every string
 * lookup goes through a lazily resolved application context. The public status and sub-status
 * getters first try escrow text, which exists only while the escrow feature switch is on, and fall
 * back to tables keyed by the aggregate status. The need*, should* and show* predicates each check
 * the view type and test the aggregate status against fixed code sets; two of them also check the
 * payment's wlpData status. Escrow combinations that no branch handles are sent to the tracker's
 * logUnknownEscrow and give null, and updateOrderListingStatus writes a status text derived from
 * the order back into each listing.
 */
@file:JvmName("ECOrderHelper")

package com.yahoo.mobile.client.android.ecauction.util

import android.content.Context
import android.content.res.Resources
import com.yahoo.mobile.client.android.ecauction.ECConstants.OrderViewType
import com.yahoo.mobile.client.android.ecauction.ECConstants.OrderViewType.BUYER
import com.yahoo.mobile.client.android.ecauction.ECConstants.OrderViewType.SELLER
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECAuctionImage
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.models.ECOrderListing
import com.yahoo.mobile.client.android.ecauction.models.ECOrderPromotion
import com.yahoo.mobile.client.android.ecauction.models.ECOrderPromotionValue
import com.yahoo.mobile.client.android.ecauction.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecauction.ui.manager.EscrowCard.HighlightTextData
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils.getEscrowActivatedDateTime
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils.isEnableEscrow
import com.yahoo.mobile.client.android.ecauction.worker.EscrowStatus
import com.yahoo.mobile.client.android.libs.auction.models.ECOrderListingShippingDetail
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import org.threeten.bp.Instant

/**
 * Payment type ids are compared against payment.type.id. All twelve pay-type ids declared here are
 * members of PAYMENT_DETAIL_EASY_PAY_IDS. The FAMI, SEVEN and HILIFE pairs, normal and VIP, drive
 * isFamiOrder, isSevenOrder and isHilifeOrder.
 */
const val A2A = "C2C_A2A_PAY_TYPE"
const val ATM = "C2C_CTCB_ATM_PAY_TYPE"
/**
 * needPickupListings is true for a buyer only at this aggregate status. updateStatusText also
 * gives code 211 its own listing text.
 */
private const val BUYER_NEED_TO_PICK_UP_LISTINGS = 211
const val CREDIT_CARD = "C2C_NCCC_CREDIT_CARD_PAY_TYPE"
const val FAMI = "C2C_FAMI_LOGISTICS_PAYMENT_PAY_TYPE"
const val FAMIPORT = "C2C_FAMI_PORT_PAY_TYPE"
const val FAMI_VIP = "C2C_VIP_FAMI_LOGISTICS_PAYMENT_PAY_TYPE"
const val HILIFE = "C2C_HILIFE_LOGISTICS"
const val HILIFE_VIP = "C2C_VIP_HILIFE_LOGISTICS"
/**
 * needFinishTransaction requires the payment's wlpData status to equal exactly this value, on top
 * of a finish-transaction aggregate status.
 */
private const val NEED_FINISH_TRANSACTION_WLP_STATUS_CODE = 3
const val POST_COD = "C2C_POST_OFFICE_LOGISTICS_PAY_TYPE"
/**
 * Promotion value type that callers can pass to getPromotionByType. Matching there uses == on
 * strings, so it is exact and case-sensitive.
 */
const val PROMOTION_TYPE_SHIP_FEE = "shipfee"
/**
 * needRechooseStoreBySeller compares the aggregate status to this one code. The seller sub-status
 * table has a separate entry for 214.
 */
private const val SELLER_NEED_RECHOOSE_STORE_CODE = 214
const val SEVEN = "C2C_SEVEN_LOGISTICS_PAYMENT_PAY_TYPE"
const val SEVEN_VIP = "C2C_VIP_SEVEN_LOGISTICS_PAYMENT_PAY_TYPE"
/**
 * Public, unlike the other single status codes. needShippingListings uses it for the seller, and
 * through that check showShippingCard hides the card at this status.
 */
const val SHIPPING_LISTINGS_CODE = 205
const val WEB_ATM = "C2C_CTCB_WEB_ATM_PAY_TYPE"
/**
 * Resolved on first use, so the application context must already be registered before any text
 * helper here runs. Every string lookup in this file goes through this application context.
 */
private val appContext: Context by lazy { ContextRegistry.applicationContext }

/**
 * Private null test used throughout the file. Call sites that follow it with !! depend on &&
 * short-circuiting, so the assertion runs only after the value is known to be non-null.
 */
private val Any?.isNotNull: Boolean
    get() = this != null

@JvmField
val PAYMENT_DETAIL_EASY_PAY_IDS = hashSetOf<String>(WEB_ATM, ATM, CREDIT_CARD, FAMIPORT, A2A, FAMI, FAMI_VIP, HILIFE, HILIFE_VIP, SEVEN, SEVEN_VIP, POST_COD)

/**
 * Seller shipping-action statuses. needPerformShippingAction also requires the wlpData status to
 * be outside NEED_FINISH_YAPEE_PAYMENT_PROCESS_WLP_STATUS_CODE.
 */
private val PERFORM_SHIPPING_ACTION_CODES = hashSetOf<Int>(103, 104, 105, 106, 126, 127, 201, 203)

/**
 * Buyer finish-transaction statuses. needFinishTransaction counts them only together with wlpData
 * status 3.
 */
private val PERFORM_FINISH_TRANSACTION_CODES = hashSetOf<Int>(105, 106, 107, 212, 233)

/**
 * needReplenishment tests buyer orders against these codes. They are the same sixteen codes that
 * getSubStatusText maps to the buyer 105_110 sub-status string, so the two lists stay consistent
 * only if they are edited together.
 */
private val PERFORM_REPLENISHMENT_CODES = hashSetOf<Int>(105, 110, 126, 128, 131, 133, 136, 138, 141, 143, 146, 148, 151, 153, 156, 158)

/**
 * wlpData status values under which needPerformShippingAction withholds the shipping action. A
 * status outside this set allows the action, and so does a missing status.
 */
private val NEED_FINISH_YAPEE_PAYMENT_PROCESS_WLP_STATUS_CODE = hashSetOf<Int>(1, 11)

/**
 * Used only by showShippingCard, which hides the card from a seller while the aggregate status is
 * 101 or 102.
 */
private val BUYER_NOT_PAY_DONE = hashSetOf<Int>(101, 102)

/**
 * needRechooseStoreByBuyer matches these buyer statuses. The buyer status texts for both codes
 * include the re-choose due date.
 */
private val BUYER_NEED_RECHOOSE_STORE_CODES = hashSetOf<Int>(202, 208)

/**
 * needTakeBackListings matches these seller statuses. Each code also has its own seller sub-status
 * string.
 */
private val SELLER_NEED_TAKE_BAKE_LISTINGS = hashSetOf<Int>(216, 219)

/**
 * A null order or a null action gives false, so a missing order never enables rating.
 */
fun ECOrder?.canRating(): Boolean = this?.action?.isCanRate ?: false

/**
 * Null when the order has no buyer. sellerId below follows the same pattern.
 */
val ECOrder.buyerId: String?
    get() = this.buyer?.id


//region notice status
fun ECOrder?.getEscrowHighlightText(viewType: OrderViewType): HighlightTextData? {
    // The feature switch is checked first. When escrow is disabled, no lookup happens, nothing is
    // logged, and the result is null.
    if (!isEnableEscrow()) return null

    this ?: return null

    val escrow = this.escrow ?: return null

    // If any of these three escrow fields is missing, the function returns null before the tracker
    // call at the end, so incomplete escrow data is never reported as unknown.
    val statusFilterId = escrow.statusFilterId ?: return null
    val statusId = escrow.statusId ?: return null
    val displayTime = escrow.displayTime ?: return null

    // displayTime is an ISO date-time string. It is formatted once as year/month/day hour:minute
    // and passed only to the strings that take a time argument.
    val displayDateTime = TimesUtils.getFormatDateTimeStringFromIsoDateTime(displayTime, "yyyy/MM/dd HH:mm")

    val res = appContext.resources
    // The dispatch has three levels. statusFilterId picks the escrow stage, statusId picks the
    // text, and viewType picks the buyer or seller wording. A filter id other than Apply, Dispute,
    // Process or Refuse, or a status id not listed under its stage, produces null.
    val finalText = when {
        // equals here is the case-sensitive String comparison, unlike
        // shouldShowCompleteOrderButton, which ignores case.
        statusFilterId.equals(EscrowStatus.Apply.value) -> {
            when (statusId) {
                "A04HNNN0" -> {
                    // This when over viewType has only BUYER and SELLER branches and no else, and
                    // it is used as a value, so it is exhaustive over OrderViewType. The same
                    // holds for every view-type when in this file.
                    val highlightText = when (viewType) {
                        BUYER -> {
                            res.getString(R.string.auc_my_order_escrow_highlight_status_text_a04hnnn0_buyer)
                        }
                        SELLER -> {
                            res.getString(R.string.auc_my_order_escrow_highlight_status_text_a04hnnn0_seller, displayDateTime)
                        }
                    }
                    // Builds one highlight range with the default delimiter, so the last
                    // occurrence of the shared escrow status word in the text is highlighted.
                    HighlightTextData(highlightText, listOf(getBoundaryRange(res, highlightText)))
                }
                else -> null
            }
        }
        statusFilterId.equals(EscrowStatus.Dispute.value) -> {
            when (statusId) {
                "D04HDBF0", "D04HDSF0" -> {
                    val highlightText = when (viewType) {
                        BUYER -> {
                            res.getString(R.string.auc_my_order_escrow_highlight_status_text_d04hdsf0_buyer)
                        }
                        SELLER -> {
                            res.getString(R.string.auc_my_order_escrow_highlight_status_text_d04hdsf0_seller)
                        }
                    }
                    HighlightTextData(highlightText, listOf(getBoundaryRange(res, highlightText)))
                }
                "D04HDBN0" -> {
                    val highlightText = when (viewType) {
                        BUYER -> {
                            res.getString(R.string.auc_my_order_escrow_highlight_status_text_d04hdbn0_buyer, displayDateTime)
                        }
                        SELLER -> {
                            res.getString(R.string.auc_my_order_escrow_highlight_status_text_d04hdbn0_seller)
                        }
                    }
                    HighlightTextData(highlightText, listOf(getBoundaryRange(res, highlightText)))
                }
                "D04HDIN0" -> {
                    val highlightText = when (viewType) {
                        BUYER -> {
                            res.getString(R.string.auc_my_order_escrow_highlight_status_text_d04hdin0_buyer)
                        }
                        SELLER -> {
                            res.getString(R.string.auc_my_order_escrow_highlight_status_text_d04hdin0_seller, displayDateTime)
                        }
                    }
                    HighlightTextData(highlightText, listOf(getBoundaryRange(res, highlightText)))
                }
                "D04HDSN0" -> {
                    val highlightText = when (viewType) {
                        BUYER -> {
                            res.getString(R.string.auc_my_order_escrow_highlight_status_text_d04hdsn0_buyer)
                        }
                        SELLER -> {
                            res.getString(R.string.auc_my_order_escrow_highlight_status_text_d04hdsn0_seller, displayDateTime)
                        }
                    }
                    HighlightTextData(highlightText, listOf(getBoundaryRange(res, highlightText)))

                }
                else -> null
            }
        }
        statusFilterId.equals(EscrowStatus.Process.value) -> {
            when (statusId) {
                "N00HNNN0" -> {
                    when (viewType) {
                        BUYER -> {
                            val highlightText = res.getString(R.string.auc_my_order_escrow_highlight_status_text_n00hnnn0_buyer, displayDateTime)
                            // The buyer text for this status highlights two ranges. Each sits at
                            // the last occurrence of a fixed literal phrase instead of the default
                            // delimiter, and the list keeps the order in which the phrases are
                            // given.
                            HighlightTextData(
                                    highlightText,
                                    listOf(getBoundaryRange(res, highlightText, "延長保管"),
                                            getBoundaryRange(res, highlightText, "申請退款")))
                        }
                        SELLER -> {
                            val highlightText = res.getString(R.string.auc_my_order_escrow_highlight_status_text_n00hnnn0_seller, displayDateTime)
                            HighlightTextData(highlightText, listOf(getBoundaryRange(res, highlightText)))
                        }
                    }
                }
                "N00HNNE0" -> {
                    val highlightText = when (viewType) {
                        BUYER -> {
                            res.getString(R.string.auc_my_order_escrow_highlight_status_text_n00hnne0_buyer, displayDateTime)
                        }
                        SELLER -> {
                            res.getString(R.string.auc_my_order_escrow_highlight_status_text_n00hnne0_seller, displayDateTime)
                        }
                    }
                    HighlightTextData(highlightText, listOf(getBoundaryRange(res, highlightText)))
                }
                else -> null
            }
        }
        statusFilterId.equals(EscrowStatus.Refuse.value) -> {
            when (statusId) {
                "A05HNNN0" -> {
                    val highlightText = when (viewType) {
                        BUYER -> {
                            res.getString(R.string.auc_my_order_escrow_highlight_status_text_a05hnnn0_buyer, displayDateTime)
                        }
                        SELLER -> {
                            res.getString(R.string.auc_my_order_escrow_highlight_status_text_a05hnnn0_seller, displayDateTime)
                        }
                    }
                    HighlightTextData(highlightText, listOf(getBoundaryRange(res, highlightText)))
                }
                else -> null
            }
        }
        else -> null
    }

    // The elvis operator is used only for its side effect. When no branch produced text, the
    // escrow object goes to the tracker, and the null result is still returned below.
    finalText ?: SplunkTracker.logUnknownEscrow(escrow)

    return finalText
}

// Range covering the last occurrence of the delimiter in the status text
private fun getBoundaryRange(res: Resources, statusString: String, delimiter: String = res.getString(R.string.auc_my_order_status_text_escrow)): IntRange {
    // lastIndexOf searches from the end. With text "ab-cd-" and delimiter "-", it finds index 5
    // and returns 5..6, because the end is the start plus the delimiter length. When the delimiter
    // does not occur, the index is -1 and the range starts at -1.
    val lastIndex = statusString.lastIndexOf(delimiter)
    return IntRange(lastIndex, lastIndex + delimiter.length)
}


/**
 * Stage-level escrow label, the same for buyer and seller and not needing displayTime. It uses the
 * same feature switch, null checks and unknown-status logging as getEscrowHighlightText. It also
 * covers the Approve, Close and Done stages, which the highlight text leaves out.
 */
val ECOrder?.escrowStatusText: String?
    get() {
        if (!isEnableEscrow()) return null
        this ?: return null
        val escrow = this.escrow ?: return null

        val statusFilterId = escrow.statusFilterId ?: return null
        val statusId = escrow.statusId ?: return null
        val res = appContext.resources

        val finalText = when {
            statusFilterId.equals(EscrowStatus.Apply.value) -> {
                when (statusId) {
                    "A04HNNN0" -> res.getString(R.string.auc_my_order_escrow_status_text_a04hnnn0)
                    else -> null
                }
            }
            // All four approve ids map to one shared string.
            statusFilterId.equals(EscrowStatus.Approve.value) -> {
                when (statusId) {
                    "R01UNNN0", "R03UNNN0" -> res.getString(R.string.auc_my_order_escrow_status_text_approve)
                    "A01UNNN0", "A03UNNN0" -> res.getString(R.string.auc_my_order_escrow_status_text_approve)
                    else -> null
                }
            }
            statusFilterId.equals(EscrowStatus.Close.value) -> {
                when (statusId) {
                    "N00UNNN0" -> res.getString(R.string.auc_my_order_escrow_status_text_n00unnn0)
                    "N08UNNN0" -> res.getString(R.string.auc_my_order_escrow_status_text_n08unnn0)
                    "C08UNNN0" -> res.getString(R.string.auc_my_order_escrow_status_text_c08unnn0)
                    else -> null
                }
            }
            statusFilterId.equals(EscrowStatus.Dispute.value) -> {
                // Every dispute id listed gives the same label. Only the highlight text differs
                // per id.
                when (statusId) {
                    "D04HDBF0", "D04HDBN0", "D04HDIN0", "D04HDSF0", "D04HDSN0" -> res.getString(R.string.auc_my_order_escrow_status_text_dispute)
                    else -> null
                }
            }
            statusFilterId.equals(EscrowStatus.Done.value) -> {
                when (statusId) {
                    "R01UDNN0" -> res.getString(R.string.auc_my_order_escrow_status_text_r01udnn0)
                    "R03UDNN0" -> res.getString(R.string.auc_my_order_escrow_status_text_r03udnn0)
                    "R07UDNN0" -> res.getString(R.string.auc_my_order_escrow_status_text_r07udnn0)
                    "D01UDNN0" -> res.getString(R.string.auc_my_order_escrow_status_text_d01udnn0)
                    "D03UDNN0" -> res.getString(R.string.auc_my_order_escrow_status_text_d03udnn0)
                    "D07UDNN0" -> res.getString(R.string.auc_my_order_escrow_status_text_d07udnn0)
                    "C02UDNN0" -> res.getString(R.string.auc_my_order_escrow_status_text_c02udnn0)
                    "C07UDNN0" -> res.getString(R.string.auc_my_order_escrow_status_text_c07udnn0)
                    "C08UDNN0" -> res.getString(R.string.auc_my_order_escrow_status_text_c08udnn0)
                    else -> null
                }
            }
            statusFilterId.equals(EscrowStatus.Process.value) -> {
                when (statusId) {
                    "N00HNNN0" -> res.getString(R.string.auc_my_order_escrow_status_text_n00hnnn0)
                    "N00HNNE0" -> res.getString(R.string.auc_my_order_escrow_status_text_n00hnne0)
                    else -> null
                }
            }

            statusFilterId.equals(EscrowStatus.Refuse.value) -> {
                when (statusId) {
                    "C02UNNN0", "A05HNNN0" -> res.getString(R.string.auc_my_order_escrow_status_text_refuse)
                    else -> null
                }
            }
            else -> null
        }
        // Unmatched stage or id combinations are logged here, and getOrderStatusText then falls
        // back to the aggregate-status text.
        finalText ?: SplunkTracker.logUnknownEscrow(escrow)

        return finalText
    }

/**
 * Viewer-specific secondary escrow line read by getOrderSubStatus. It handles only the Approve,
 * Close, Done and Refuse stages. For Apply, Dispute or Process, no branch matches, so the tracker
 * is called and null is returned, and getOrderSubStatus then shows the aggregate-status sub text.
 */
private fun ECOrder?.getEscrowSubStatusText(viewType: OrderViewType): String? {
    if (!isEnableEscrow()) return null
    this ?: return null

    val escrow = this.escrow ?: return null
    val statusFilterId = escrow.statusFilterId ?: return null
    val statusId = escrow.statusId ?: return null
    val displayTime = escrow.displayTime ?: return null

    // These are two renderings of the same displayTime: date only, and date with hour and minute.
    // Each status picks one. For example, R01UNNN0 passes the date-time form to the buyer string
    // but the date-only form to the seller string.
    val yyyyMMddTime = TimesUtils.getFormatDateTimeStringFromIsoDateTime(displayTime, "yyyy/MM/dd")
    val yyyyMMddTime_HHED = TimesUtils.getFormatDateTimeStringFromIsoDateTime(displayTime, "yyyy/MM/dd HH:mm")

    val res = appContext.resources
    val finalText = when {
        // displayTime is required here just as in the highlight text, so an escrow without it
        // returns null before any logging.
        statusFilterId.equals(EscrowStatus.Approve.value) -> {
            when (statusId) {
                "A01UNNN0" -> {
                    when (viewType) {
                        BUYER -> res.getString(R.string.auc_my_order_escrow_sub_status_text_a01unnn0_buyer, yyyyMMddTime_HHED)
                        SELLER -> res.getString(R.string.auc_my_order_escrow_sub_status_text_a01unnn0_seller, yyyyMMddTime_HHED)
                    }
                }
                "A03UNNN0" -> {
                    when (viewType) {
                        BUYER -> res.getString(R.string.auc_my_order_escrow_sub_status_text_a03unnn0_buyer, yyyyMMddTime_HHED)
                        SELLER -> res.getString(R.string.auc_my_order_escrow_sub_status_text_a03unnn0_seller, yyyyMMddTime_HHED)
                    }
                }
                "R01UNNN0" -> {
                    when (viewType) {
                        BUYER -> res.getString(R.string.auc_my_order_escrow_sub_status_text_r01unnn0_buyer, yyyyMMddTime_HHED)
                        SELLER -> res.getString(R.string.auc_my_order_escrow_sub_status_text_r01unnn0_seller, yyyyMMddTime)
                    }
                }
                "R03UNNN0" -> {
                    when (viewType) {
                        BUYER -> res.getString(R.string.auc_my_order_escrow_sub_status_text_r03unnn0_buyer, yyyyMMddTime_HHED)
                        SELLER -> res.getString(R.string.auc_my_order_escrow_sub_status_text_r03unnn0_seller, yyyyMMddTime_HHED)
                    }
                }
                else -> null
            }
        }
        statusFilterId.equals(EscrowStatus.Close.value) -> {
            when (statusId) {
                "N00UNNN0" -> {
                    when (viewType) {
                        BUYER -> res.getString(R.string.auc_my_order_escrow_sub_status_text_n00unnn0_buyer, yyyyMMddTime_HHED)
                        SELLER -> res.getString(R.string.auc_my_order_escrow_sub_status_text_n00unnn0_seller, yyyyMMddTime_HHED)
                    }
                }
                "N08UNNN0", "C08UNNN0" -> {
                    // N08UNNN0 and C08UNNN0 share the c08unnn0 strings, and both use the date-only
                    // form.
                    when (viewType) {
                        BUYER -> res.getString(R.string.auc_my_order_escrow_sub_status_text_c08unnn0_buyer, yyyyMMddTime)
                        SELLER -> res.getString(R.string.auc_my_order_escrow_sub_status_text_c08unnn0_seller, yyyyMMddTime)
                    }
                }
                else -> null
            }
        }
        statusFilterId.equals(EscrowStatus.Done.value) -> {
            // R07UDNN0, D07UDNN0 and C07UDNN0 each use one string whatever the view type. The
            // other Done ids split by viewer.
            when (statusId) {
                "R01UDNN0" -> {
                    when (viewType) {
                        BUYER -> res.getString(R.string.auc_my_order_escrow_sub_status_text_r01udnn0_buyer, yyyyMMddTime_HHED)
                        SELLER -> res.getString(R.string.auc_my_order_escrow_sub_status_text_r01udnn0_seller, yyyyMMddTime_HHED)
                    }
                }
                "R03UDNN0" -> {
                    when (viewType) {
                        BUYER -> res.getString(R.string.auc_my_order_escrow_sub_status_text_r03udnn0_buyer, yyyyMMddTime_HHED)
                        SELLER -> res.getString(R.string.auc_my_order_escrow_sub_status_text_r03udnn0_seller, yyyyMMddTime_HHED)
                    }
                }
                "R07UDNN0" -> res.getString(R.string.auc_my_order_escrow_sub_status_text_r07udnn0, yyyyMMddTime_HHED)
                "D01UDNN0" -> {
                    when (viewType) {
                        BUYER -> res.getString(R.string.auc_my_order_escrow_sub_status_text_d01udnn0_buyer, yyyyMMddTime_HHED)
                        SELLER -> res.getString(R.string.auc_my_order_escrow_sub_status_text_d01udnn0_seller, yyyyMMddTime_HHED)
                    }
                }
                "D03UDNN0" -> {
                    when (viewType) {
                        BUYER -> res.getString(R.string.auc_my_order_escrow_sub_status_text_d03udnn0_buyer, yyyyMMddTime)
                        SELLER -> res.getString(R.string.auc_my_order_escrow_sub_status_text_d03udnn0_seller, yyyyMMddTime)
                    }
                }
                "D07UDNN0" -> res.getString(R.string.auc_my_order_escrow_sub_status_text_d07udnn0, yyyyMMddTime_HHED)
                "C02UDNN0" -> {
                    when (viewType) {
                        BUYER -> res.getString(R.string.auc_my_order_escrow_sub_status_text_c02udnn0_buyer, yyyyMMddTime_HHED)
                        SELLER -> res.getString(R.string.auc_my_order_escrow_sub_status_text_c02udnn0_seller, yyyyMMddTime_HHED)
                    }
                }
                "C07UDNN0" -> res.getString(R.string.auc_my_order_escrow_sub_status_text_c07udnn0, yyyyMMddTime_HHED)
                "C08UDNN0" -> {
                    when (viewType) {
                        BUYER -> res.getString(R.string.auc_my_order_escrow_sub_status_text_c08udnn0_buyer, yyyyMMddTime)
                        SELLER -> res.getString(R.string.auc_my_order_escrow_sub_status_text_c08udnn0_seller, yyyyMMddTime)
                    }
                }
                else -> null
            }
        }
        statusFilterId.equals(EscrowStatus.Refuse.value) -> {
            when (statusId) {
                "C02UNNN0" -> {
                    when (viewType) {
                        BUYER -> res.getString(R.string.auc_my_order_escrow_sub_status_text_c02unnn0_buyer, yyyyMMddTime_HHED)
                        SELLER -> res.getString(R.string.auc_my_order_escrow_sub_status_text_c02unnn0_seller, yyyyMMddTime_HHED)
                    }
                }
                else -> null
            }
        }
        else -> null
    }

    // Unmatched combinations, including every Apply, Dispute and Process escrow, reach the tracker
    // here.
    finalText ?: SplunkTracker.logUnknownEscrow(escrow)

    return finalText
}
//endregion


fun ECOrder?.getGivenRatingCount(type: OrderViewType): Int =
        this?.ratings?.asSequence()?.filter { it.userMode == if (BUYER == type) 0 else 1 }?.count() ?: 0

/**
 * Returns the highest-resolution variant of the listing's first image. It gives null when the
 * image list is null or empty, or when that variant's url equals the fixed default-item
 * placeholder, so callers treat a placeholder like no image. Only the first image is inspected, so
 * a real image later in the list is ignored when the first one is the placeholder.
 */
fun getOrderListingFirstImage(orderListing: ECOrderListing): ECAuctionImage? =
        orderListing.image
                ?.takeIf { it.isNotEmpty() }
                ?.let { it[0] }
                ?.let { it.highestResolutionImage }
                ?.takeIf { it.url != "https://cdn.example/ma/migrate/newauctions/common/item_default_45.png" }

/**
 * Builds "title: value" pairs joined by spaces and closed with " | ", then the quantity label and
 * count. With spec [(Color, Red), (Size, M)], quantity 2 and label L from auc_quantity, the result
 * is "Color: Red Size: M | L 2". Null spec entries are dropped, and a null or empty spec leaves
 * just "L 2".
 */
fun getOrderListingSpecText(orderListing: ECOrderListing): String {
    val sb = StringBuilder()
    // The takeIf keeps the " | " postfix out of the text when no spec entry remains, because
    // joinToString on an empty sequence would still emit the postfix.
    orderListing.spec?.filterNotNull()?.takeIf { it.isNotEmpty() }?.asSequence()?.map { "${it.title}: ${it.value}" }?.joinToString(separator = " ", postfix = " | ")?.let { sb.append(it) }

    val quantityText = appContext.getString(R.string.auc_quantity)
    sb.append("$quantityText ${orderListing.quantity}")

    return sb.toString()
}


/**
 * Uses the escrow stage label when it is non-null and non-empty, and otherwise the
 * aggregate-status text for the view type. escrowStatusText is evaluated on every call, so an
 * unknown escrow combination is logged even when the fallback text is shown.
 */
fun ECOrder.getOrderStatusText(type: OrderViewType): String = escrowStatusText.takeIf { it?.isNotEmpty() ?: false } ?: getStatusText(type)

/**
 * Same preference order for the secondary line. The escrow sub text is viewer-specific, and the
 * fallback comes from getSubStatusText.
 */
fun ECOrder.getOrderSubStatus(type: OrderViewType): String = getEscrowSubStatusText(type).takeIf { it?.isNotEmpty() ?: false } ?: getSubStatusText(type)


/**
 * Maps payment.status 0 through 6 to fixed labels. A null order, a null payment, a null status or
 * any other value gives an empty string. Status 2 is the same value that hasPaid treats as paid.
 */
val ECOrder?.paymentTypeStatusText: String
    get() {
        val payment = this?.payment ?: return ""

        return when (payment.status) {
            0 -> {
                val resources = appContext.resources
                resources.getString(R.string.auc_my_order_payment_type_status_not_paid)
            }
            1 -> {
                val resources = appContext.resources
                resources.getString(R.string.auc_my_order_payment_type_status_on_going)
            }
            2 -> {
                val resources = appContext.resources
                resources.getString(R.string.auc_my_order_payment_type_status_paid)
            }
            3 -> {
                val resources = appContext.resources
                resources.getString(R.string.auc_my_order_payment_type_status_expired)
            }
            4 -> {
                val resources = appContext.resources
                resources.getString(R.string.auc_my_order_payment_type_status_cancelled)
            }
            5 -> {
                val resources = appContext.resources
                resources.getString(R.string.auc_my_order_payment_type_status_not_paid_logistics)
            }
            6 -> {
                val resources = appContext.resources
                resources.getString(R.string.auc_my_order_payment_type_status_not_entered_account)
            }
            else -> ""
        }
    }

/**
 * Scans the promotions in list order and, inside each one, its values in order. It returns the
 * first value whose type equals promotionType, paired with the owning promotion's descUrl. Null or
 * empty inputs, promotions without values, and no match all give null. Example: [P1(values [a:
 * "coupon"]), P2(values [b: "shipfee"])] with "shipfee" returns (b, P2.descUrl).
 */
fun getPromotionByType(orderPromotions: List<ECOrderPromotion>?, promotionType: String?): Pair<ECOrderPromotionValue, String>? {
    // The isNullOrEmpty contract smart-casts orderPromotions to non-null, which lets the loop
    // below iterate it directly.
    if (orderPromotions.isNullOrEmpty() || promotionType.isNullOrEmpty()) return null

    for (promotion in orderPromotions) {
        val values = promotion.values
        if (values.isNullOrEmpty()) continue

        for (promotionValue in values) {
            if (promotionType == promotionValue.type) {
                return Pair(promotionValue, promotion.descUrl)
            }
        }
    }
    return null
}

val ECOrder.sellerId: String?
    get() = this.seller?.id

/**
 * Only the first listing's shipping detail is consulted, and an order with no listings gives null.
 */
val ECOrder.shippingDetail: ECOrderListingShippingDetail?
    get() = this.listings.firstOrNull()?.shippingDetail

/**
 * True for the six FAMI, SEVEN and HILIFE payment ids, normal or VIP. FAMIPORT is not among them.
 */
val ECOrder.isCvsOrder: Boolean
    get() = this.isFamiOrder || this.isSevenOrder || this.isHilifeOrder

/**
 * Decides whether an order falls under escrow by its creation time, not by its escrow data. A null
 * order gives false.
 */
val ECOrder?.isEscrowActivated: Boolean
    get() {
        this ?: return false

        // createTime is read as epoch seconds.
        val createdInstant = Instant.ofEpochSecond(createTime)

        val escrowActivatedInstant = getEscrowActivatedDateTime(false)

        // An order created at or after the activation instant counts, and so does one created
        // exactly at it. If activation is at epoch second 1000, createTime 1000 gives true and 999
        // gives false. A null activation time gives false.
        return escrowActivatedInstant?.let { !createdInstant.isBefore(escrowActivatedInstant) } ?: false
    }

val ECOrder.isFamiOrder: Boolean
    get() = this.isNormalFamiOrder || this.isVipFamiOrder

val ECOrder.isHilifeOrder: Boolean
    get() = this.isNormalHilifeOrder || this.isVipHilifeOrder

/**
 * Decided by the shipping type id, not the payment type id, unlike the other order-kind checks
 * here.
 */
val ECOrder.isMetroExpressOrder: Boolean
    get() = shipping?.type?.id == ".sge"

val ECOrder.isNormalFamiOrder: Boolean
    get() = this.payment?.type?.id == FAMI

val ECOrder.isNormalHilifeOrder: Boolean
    get() = this.payment?.type?.id == HILIFE

/**
 * The catch-all kind. It is true when the order is none of the six FAMI, SEVEN or HILIFE payment
 * types, not POST_COD, and not matched by isMetroExpressOrder.
 */
val ECOrder.isNormalOrder: Boolean
    get() = !isCvsOrder && !isPostCodOrder && !isMetroExpressOrder

private val ECOrder.isNormalSevenOrder: Boolean
    get() = this.payment?.type?.id == SEVEN

/**
 * The cancelled codes are 113..118, 204, 206, 210, 213, 229 and 234..239. For example, 236 is in
 * the last range and gives true, 230 gives false, and null gives false because the range checks
 * are guarded and the equality checks fail. updateStatusText uses this for its canceled branch.
 */
fun isOrderCancelled(status: Int?): Boolean =
        (status.isNotNull && status!! in 113..118) || status == 204 || status == 206 || status == 210 || status == 213 || status == 229 || (status.isNotNull && status in 234..239)


/**
 * A null order, payment, type or id gives false before the set lookup.
 */
val ECOrder?.isPaymentTypeEasyPay: Boolean
    get() {
        val paymentType = this?.payment?.type?.id ?: return false
        return PAYMENT_DETAIL_EASY_PAY_IDS.contains(paymentType)
    }

val ECOrder.isPostCodOrder: Boolean
    get() = this.payment?.type?.id == POST_COD

/**
 * The listing footer needs summary, payment and a shipping type all present. If any one is
 * missing, the result is false.
 */
val ECOrder.isReadyForDisplayListingFooter: Boolean
    get() = this.summary.isNotNull && this.payment.isNotNull && this.shipping?.type.isNotNull

val ECOrder.isSevenOrder: Boolean
    get() = this.isNormalSevenOrder || this.isVipSevenOrder

val ECOrder.isVipFamiOrder: Boolean
    get() = this.payment?.type?.id == FAMI_VIP

val ECOrder.isVipHilifeOrder: Boolean
    get() = this.payment?.type?.id == HILIFE_VIP

private val ECOrder.isVipSevenOrder: Boolean
    get() = this.payment?.type?.id == SEVEN_VIP


/**
 * Buyer-only. Both conditions must hold: the aggregate status is in
 * PERFORM_FINISH_TRANSACTION_CODES, and the wlpData status is exactly
 * NEED_FINISH_TRANSACTION_WLP_STATUS_CODE. For example, status 212 with wlp status 3 gives true,
 * while status 212 with no wlp status gives false, because a missing wlp status never satisfies
 * the second check.
 */
fun ECOrder?.needFinishTransaction(type: OrderViewType): Boolean {
    if (BUYER != type) return false
    val isPerformFinishTransaction = this?.aggregate?.status?.let { PERFORM_FINISH_TRANSACTION_CODES.contains(it) } ?: false


    val wlpStatus = this?.payment?.detail?.wlpData?.status
    val isFinishYapeePayment = wlpStatus.isNotNull && NEED_FINISH_TRANSACTION_WLP_STATUS_CODE == wlpStatus!!


    return isPerformFinishTransaction && isFinishYapeePayment
}

/**
 * Seller-only, with the opposite default to needFinishTransaction: a missing wlp status counts as
 * finished. Aggregate 201 with no wlpData gives true, 201 with wlp status 11 gives false, 104 with
 * wlp status 2 gives true, and 107 gives false whatever the wlp status.
 */
fun ECOrder?.needPerformShippingAction(type: OrderViewType): Boolean {
    if (SELLER != type) return false
    val isPerformShippingAction = this?.aggregate?.status?.let { PERFORM_SHIPPING_ACTION_CODES.contains(it) } ?: false

    val finishYapeePaymentProcess = this?.payment?.detail?.wlpData?.status?.let { !NEED_FINISH_YAPEE_PAYMENT_PROCESS_WLP_STATUS_CODE.contains(it) } ?: true

    return isPerformShippingAction && finishYapeePaymentProcess
}

/**
 * Buyer-only, and true only at aggregate status 211. A null order, aggregate or status gives
 * false.
 */
fun ECOrder?.needPickupListings(type: OrderViewType): Boolean = BUYER == type && this != null && this.aggregate?.status?.let { BUYER_NEED_TO_PICK_UP_LISTINGS == it }
        ?: false


/**
 * ?: binds tighter than &&, so the trailing false replaces only a null status test. The whole
 * expression is false whenever the view type differs, and the same parsing applies to the sibling
 * checks below.
 */
fun ECOrder?.needRechooseStoreByBuyer(type: OrderViewType): Boolean = BUYER == type && this?.aggregate?.status?.let { BUYER_NEED_RECHOOSE_STORE_CODES.contains(it) }
        ?: false


/**
 * Seller-only counterpart of needRechooseStoreByBuyer, matching the single code 214.
 */
fun ECOrder?.needRechooseStoreBySeller(type: OrderViewType): Boolean = SELLER == type && this?.aggregate?.status?.let { SELLER_NEED_RECHOOSE_STORE_CODE == it }
        ?: false


/**
 * Buyer-only. Its codes are the ones whose buyer sub-status text is the 105_110 string.
 */
fun ECOrder?.needReplenishment(type: OrderViewType): Boolean = BUYER == type && this?.aggregate?.status?.let { PERFORM_REPLENISHMENT_CODES.contains(it) }
        ?: false


/**
 * Seller-only, and true only at status 205. showShippingCard hides the card through this check.
 */
fun ECOrder?.needShippingListings(type: OrderViewType): Boolean = SELLER == type && this != null && this.aggregate?.status?.let { SHIPPING_LISTINGS_CODE == it }
        ?: false

/**
 * Seller-only, matching statuses 216 and 219.
 */
fun ECOrder?.needTakeBackListings(type: OrderViewType): Boolean = SELLER == type && this?.aggregate?.status?.let { SELLER_NEED_TAKE_BAKE_LISTINGS.contains(it) }
        ?: false

/**
 * Buyer-only, and only while escrow is enabled. It also requires payment status 2, through
 * hasPaid, and an escrow stage equal to Process ignoring case. A null order fails hasPaid.
 */
fun ECOrder?.shouldShowCompleteOrderButton(viewType: OrderViewType): Boolean {
    if (!isEnableEscrow()) return false
    if (SELLER == viewType) return false

    return hasPaid(this) && EscrowStatus.Process.value.equals(this?.escrow?.statusFilterId, ignoreCase = true)
}

/**
 * Not gated on view type, so buyers and sellers both see the box for the Apply, Refuse or Dispute
 * stages. The comparison is case-sensitive.
 */
fun ECOrder?.shouldShowEscrowAlertBox(): Boolean {
    if (!isEnableEscrow()) return false

    val statusFilterId = this?.escrow?.statusFilterId

    return (statusFilterId == EscrowStatus.Apply.value
            || statusFilterId == EscrowStatus.Refuse.value
            || statusFilterId == EscrowStatus.Dispute.value)
}

/**
 * Returns the negation of "some action is pending", so the card is hidden when any check holds.
 * Each need* check is false for the other view type. For a buyer, only re-choose store (202, 208)
 * and pickup (211) matter. For a seller, the shipping action, status 205, and unpaid statuses 101
 * or 102 matter. A seller at status 101 gets false, and a buyer at status 205 gets true.
 */
fun ECOrder?.showShippingCard(type: OrderViewType): Boolean {
    return !(needPerformShippingAction(type)
            || needRechooseStoreByBuyer(type)
            || needPickupListings(type)
            || needShippingListings(type)
            || ((SELLER == type)
            && (isNotNull && this?.aggregate?.status?.let { BUYER_NOT_PAY_DONE.contains(it) } ?: false)))
}

/**
 * Writes each listing's statusText from the order's aggregate status. Inside forEach, this still
 * refers to the order and it refers to the listing. When the aggregate status is missing, no
 * listing is touched and each keeps its earlier text.
 */
fun ECOrder?.updateOrderListingStatus() {
    this ?: return

    listings?.forEach {
        this.aggregate?.status?.let { status -> it.updateStatusText(status) }
    }
}

/**
 * Rules are tried top to bottom, and the listed codes do not overlap, so each code reaches exactly
 * one branch. Code 150 falls in 131..160 and gives shipped. Code 200 matches nothing and sets an
 * empty string.
 */
fun ECOrderListing.updateStatusText(orderStatus: Int) {
    statusText = when {
        101 <= orderStatus && 103 >= orderStatus
                || orderStatus == 119
                || 126 <= orderStatus && 130 >= orderStatus
                || 201 <= orderStatus && 203 >= orderStatus
                || orderStatus == 205 -> appContext.resources.getString(R.string.auc_my_order_detail_listing_status_not_shipped_yet)

        107 <= orderStatus && 109 >= orderStatus
                || 120 <= orderStatus && 125 >= orderStatus
                || 131 <= orderStatus && 160 >= orderStatus
                || 207 <= orderStatus && 209 >= orderStatus -> appContext.resources.getString(R.string.auc_my_order_detail_listing_status_shipped)

        // Delegates to isOrderCancelled. None of its codes fall in the two ranges above, so the
        // order of these branches does not change the result.
        isOrderCancelled(orderStatus) -> appContext.resources.getString(R.string.auc_my_order_detail_listing_status_order_canceled)

        orderStatus == 211 -> appContext.resources.getString(R.string.auc_my_order_detail_listing_status_arrived_to_store)

        orderStatus == 212
                || orderStatus == 232
                || orderStatus == 233 -> appContext.resources.getString(R.string.auc_my_order_detail_listing_status_picked_up)

        orderStatus == 230
                || orderStatus == 231 -> appContext.resources.getString(R.string.auc_my_order_detail_listing_status_delivering)

        // For these codes the text depends on this listing's own shippingDetail, not the order's
        // first listing. isDeliver true gives shipped, false gives not shipped yet, and a null
        // detail gives an empty string. For example, 111 with isDeliver true gives shipped.
        104 <= orderStatus && 106 >= orderStatus
                || 110 <= orderStatus && 112 >= orderStatus -> this.shippingDetail?.let {
            if (it.isDeliver) appContext.resources.getString(R.string.auc_my_order_detail_listing_status_shipped)
            else appContext.resources.getString(R.string.auc_my_order_detail_listing_status_not_shipped_yet)
        } ?: ""

        else -> ""
    }
}

/**
 * Aggregate-status text for the view type. All four dates are formatted before the dispatch,
 * whether or not the chosen string uses them. Status codes with no branch, including a null
 * status, give an empty string.
 */
private fun ECOrder.getStatusText(viewType: OrderViewType): String {
    // Null due, cancel and re-choose times default to 0L, so they format epoch second 0 instead of
    // failing.
    val paymentDueDate = TimesUtils.getFormatDateTimeStringFromEpochSecond(this.aggregate?.paymentDueTime ?: 0L, "yyyy/MM/dd")
    val latestDeliveryDate = TimesUtils.getFormatDateTimeStringFromEpochSecond(this.latestDeliveredTimestamp, "yyyy/MM/dd")
    val cancelDate = TimesUtils.getFormatDateTimeStringFromEpochSecond(this.aggregate?.cancelTime ?: 0L, "yyyy/MM/dd")
    // Only the re-choose date includes hour and minute. It feeds statuses 202 and 208 for buyers
    // and 208 for sellers.
    val rechooseDate = TimesUtils.getFormatDateTimeStringFromEpochSecond(this.aggregate?.rechooseDueTime ?: 0L, "yyyy/MM/dd HH:mm")

    val resources = appContext.resources
    val status = this.aggregate?.status

    val statusText: String = when (viewType) {
        BUYER -> {
            when (status) {
                101 -> resources.getString(R.string.auc_my_order_status_text_buyer_101, paymentDueDate)

                102,
                103 -> resources.getString(R.string.auc_my_order_status_text_buyer_102_to_103)

                104 -> resources.getString(R.string.auc_my_order_status_text_buyer_104, latestDeliveryDate)

                105,
                106 -> {
                    // Delivery status splits statuses 105 and 106 three ways. ALL and PARTIAL
                    // texts carry the latest delivery date, and any other value uses a text
                    // without a date. Statuses 110 to 112 below follow the same pattern.
                    when (this.deliveryStatus) {
                        ECOrder.DeliveryStatus.ALL -> resources.getString(R.string.auc_my_order_status_text_buyer_105_to_106_all, latestDeliveryDate)
                        ECOrder.DeliveryStatus.PARTIAL -> resources.getString(R.string.auc_my_order_status_text_buyer_105_to_106_part, latestDeliveryDate)
                        else -> resources.getString(R.string.auc_my_order_status_text_buyer_105_to_106_none)
                    }
                }
                in 107..109 -> resources.getString(R.string.auc_my_order_status_text_buyer_107_to_109, latestDeliveryDate)

                in 110..112 -> {
                    when (this.deliveryStatus) {
                        ECOrder.DeliveryStatus.ALL -> resources.getString(R.string.auc_my_order_status_text_buyer_110_to_112_all, latestDeliveryDate)
                        ECOrder.DeliveryStatus.PARTIAL -> resources.getString(R.string.auc_my_order_status_text_buyer_110_to_112_part, latestDeliveryDate)
                        else -> resources.getString(R.string.auc_my_order_status_text_buyer_110_to_112_none)
                    }
                }

                113 -> resources.getString(R.string.auc_my_order_status_text_buyer_113, cancelDate)

                114 -> resources.getString(R.string.auc_my_order_status_text_buyer_114, cancelDate)

                115,
                116 -> resources.getString(R.string.auc_my_order_status_text_buyer_115_to_116, cancelDate)

                117 -> resources.getString(R.string.auc_my_order_status_text_buyer_117, cancelDate)

                118 -> resources.getString(R.string.auc_my_order_status_text_buyer_118, cancelDate)

                119 -> resources.getString(R.string.auc_my_order_status_text_buyer_119)

                120 -> resources.getString(R.string.auc_my_order_status_text_buyer_120)

                121 -> resources.getString(R.string.auc_my_order_status_text_buyer_121)

                122 -> resources.getString(R.string.auc_my_order_status_text_buyer_122)

                123 -> resources.getString(R.string.auc_my_order_status_text_buyer_123)

                124 -> resources.getString(R.string.auc_my_order_status_text_buyer_124)

                125 -> resources.getString(R.string.auc_my_order_status_text_buyer_125)

                in 126..130 -> resources.getString(R.string.auc_my_order_status_text_buyer_126_to_130)

                in 131..135 -> resources.getString(R.string.auc_my_order_status_text_buyer_131_to_135)

                in 136..140 -> resources.getString(R.string.auc_my_order_status_text_buyer_136_to_140)

                in 141..145 -> resources.getString(R.string.auc_my_order_status_text_buyer_141_to_145)

                in 146..150 -> resources.getString(R.string.auc_my_order_status_text_buyer_146_to_150)

                in 151..155 -> resources.getString(R.string.auc_my_order_status_text_buyer_151_to_155)

                in 156..160 -> resources.getString(R.string.auc_my_order_status_text_buyer_156_to_160)

                201 -> resources.getString(R.string.auc_my_order_status_text_buyer_201)

                202 -> resources.getString(R.string.auc_my_order_status_text_buyer_202, rechooseDate)

                203 -> resources.getString(R.string.auc_my_order_status_text_buyer_203)

                204 -> resources.getString(R.string.auc_my_order_status_text_buyer_204, cancelDate)

                205 -> resources.getString(R.string.auc_my_order_status_text_buyer_205)

                206 -> resources.getString(R.string.auc_my_order_status_text_buyer_206, cancelDate)

                207 -> resources.getString(R.string.auc_my_order_status_text_buyer_207, latestDeliveryDate)

                208 -> resources.getString(R.string.auc_my_order_status_text_buyer_208, rechooseDate)

                209 -> resources.getString(R.string.auc_my_order_status_text_buyer_209, latestDeliveryDate)

                210 -> resources.getString(R.string.auc_my_order_status_text_buyer_210, cancelDate)

                211 -> resources.getString(R.string.auc_my_order_status_text_buyer_211)

                212 -> resources.getString(R.string.auc_my_order_status_text_buyer_212)

                in 213..222 -> resources.getString(R.string.auc_my_order_status_text_buyer_213_to_222, cancelDate)

                // The buyer table groups 213 to 222, then 223 with 224. The seller table below
                // groups 213 to 223 and gives 224 its own string.
                223,
                224 -> resources.getString(R.string.auc_my_order_status_text_buyer_223_to_224, cancelDate)

                225 -> resources.getString(R.string.auc_my_order_status_text_buyer_225, cancelDate)

                226 -> resources.getString(R.string.auc_my_order_status_text_buyer_226, cancelDate)

                227 -> resources.getString(R.string.auc_my_order_status_text_buyer_227, cancelDate)

                228 -> resources.getString(R.string.auc_my_order_status_text_buyer_228, cancelDate)

                229 -> resources.getString(R.string.auc_my_order_status_text_buyer_229, cancelDate)

                230,
                231 -> resources.getString(R.string.auc_my_order_status_text_buyer_230_to_231)

                232,
                233 -> resources.getString(R.string.auc_my_order_status_text_buyer_232_to_233)

                234 -> resources.getString(R.string.auc_my_order_status_text_buyer_234)

                in 235..237 -> resources.getString(R.string.auc_my_order_status_text_buyer_235_to_237, cancelDate)

                238,
                239 -> resources.getString(R.string.auc_my_order_status_text_buyer_238_to_239, cancelDate)

                else -> ""
            }
        }
        SELLER -> {
            when (status) {
                101 -> resources.getString(R.string.auc_my_order_status_text_seller_101)

                102 -> resources.getString(R.string.auc_my_order_status_text_seller_102)

                103 -> resources.getString(R.string.auc_my_order_status_text_seller_103)

                104 -> resources.getString(R.string.auc_my_order_status_text_seller_104, latestDeliveryDate)

                105,
                106 -> {
                    when (this.deliveryStatus) {
                        ECOrder.DeliveryStatus.ALL -> resources.getString(R.string.auc_my_order_status_text_seller_105_to_106_all, latestDeliveryDate)
                        ECOrder.DeliveryStatus.PARTIAL -> resources.getString(R.string.auc_my_order_status_text_seller_105_to_106_part, latestDeliveryDate)
                        else -> resources.getString(R.string.auc_my_order_status_text_seller_105_to_106_none)
                    }
                }

                107,
                108,
                109 -> resources.getString(R.string.auc_my_order_status_text_seller_107_to_109, latestDeliveryDate)

                110,
                111,
                112 -> {
                    when (this.deliveryStatus) {
                        ECOrder.DeliveryStatus.ALL -> resources.getString(R.string.auc_my_order_status_text_seller_110_to_112_all, latestDeliveryDate)
                        ECOrder.DeliveryStatus.PARTIAL -> resources.getString(R.string.auc_my_order_status_text_seller_110_to_112_part, latestDeliveryDate)
                        else -> resources.getString(R.string.auc_my_order_status_text_seller_110_to_112_none)
                    }
                }

                113 -> resources.getString(R.string.auc_my_order_status_text_seller_113, cancelDate)

                114 -> resources.getString(R.string.auc_my_order_status_text_seller_114, cancelDate)

                115,
                116 -> resources.getString(R.string.auc_my_order_status_text_seller_115_to_116, cancelDate)

                117 -> resources.getString(R.string.auc_my_order_status_text_seller_117, cancelDate)

                118 -> resources.getString(R.string.auc_my_order_status_text_seller_118, cancelDate)

                119 -> resources.getString(R.string.auc_my_order_status_text_seller_119)

                120 -> resources.getString(R.string.auc_my_order_status_text_seller_120)

                121 -> resources.getString(R.string.auc_my_order_status_text_seller_121)

                122 -> resources.getString(R.string.auc_my_order_status_text_seller_122)

                123 -> resources.getString(R.string.auc_my_order_status_text_seller_123)

                124 -> resources.getString(R.string.auc_my_order_status_text_seller_124)

                125 -> resources.getString(R.string.auc_my_order_status_text_seller_125)

                in 126..130 -> resources.getString(R.string.auc_my_order_status_text_seller_126_to_130)

                in 131..135 -> resources.getString(R.string.auc_my_order_status_text_seller_131_to_135)

                in 136..140 -> resources.getString(R.string.auc_my_order_status_text_seller_136_to_140)

                in 141..145 -> resources.getString(R.string.auc_my_order_status_text_seller_141_to_145)

                in 146..150 -> resources.getString(R.string.auc_my_order_status_text_seller_146_to_150)

                in 151..155 -> resources.getString(R.string.auc_my_order_status_text_seller_151_to_155)

                in 156..160 -> resources.getString(R.string.auc_my_order_status_text_seller_156_to_160)

                // The seller view groups 201 to 203 under one string. The buyer view gives 201,
                // 202 and 203 separate strings and adds the re-choose date for 202.
                201,
                202,
                203 -> resources.getString(R.string.auc_my_order_status_text_seller_201_to_203)


                204 -> resources.getString(R.string.auc_my_order_status_text_seller_204, cancelDate)

                205 -> resources.getString(R.string.auc_my_order_status_text_seller_205)

                206 -> resources.getString(R.string.auc_my_order_status_text_seller_206, cancelDate)

                207 -> resources.getString(R.string.auc_my_order_status_text_seller_207, latestDeliveryDate)

                208 -> resources.getString(R.string.auc_my_order_status_text_seller_208, rechooseDate)

                209 -> resources.getString(R.string.auc_my_order_status_text_seller_209, latestDeliveryDate)

                210 -> resources.getString(R.string.auc_my_order_status_text_seller_210, cancelDate)

                211 -> resources.getString(R.string.auc_my_order_status_text_seller_211)

                212 -> resources.getString(R.string.auc_my_order_status_text_seller_212)

                in 213..223 -> resources.getString(R.string.auc_my_order_status_text_seller_213_to_223, cancelDate)

                224 -> resources.getString(R.string.auc_my_order_status_text_seller_224, cancelDate)

                225 -> resources.getString(R.string.auc_my_order_status_text_seller_225, cancelDate)

                226 -> resources.getString(R.string.auc_my_order_status_text_seller_226, cancelDate)

                227 -> resources.getString(R.string.auc_my_order_status_text_seller_227, cancelDate)

                228 -> resources.getString(R.string.auc_my_order_status_text_seller_228, cancelDate)

                229 -> resources.getString(R.string.auc_my_order_status_text_seller_229, cancelDate)

                230,
                231 -> resources.getString(R.string.auc_my_order_status_text_seller_230_to_231)

                232 -> resources.getString(R.string.auc_my_order_status_text_seller_232)

                233 -> resources.getString(R.string.auc_my_order_status_text_seller_233)

                234 -> resources.getString(R.string.auc_my_order_status_text_seller_234)

                in 235..237 -> resources.getString(R.string.auc_my_order_status_text_seller_235_to_237, cancelDate)

                238,
                239 -> resources.getString(R.string.auc_my_order_status_text_seller_238_to_239, cancelDate)

                else -> ""
            }
        }
    }

    return statusText
}

/**
 * Secondary line for the aggregate status. It is reached only when getEscrowSubStatusText gives
 * null or empty text. Codes 126 to 160 form blocks of five that repeat the pattern of the 105 to
 * 112 codes. Unmatched codes give an empty string in both views.
 */
private fun ECOrder.getSubStatusText(viewType: OrderViewType): String {
    // Declared without a value. The when over viewType is exhaustive, so each path assigns it
    // exactly once.
    val subStatus: String
    val resources = appContext.resources

    val status = this.aggregate?.status

    when (viewType) {
        BUYER -> {
            // Buyer block offsets: 0 and 2 give the 105_110 string, 1 and 4 give 106_112, and 3
            // gives 111. For example, 143 is offset 2 in 141..145 and joins 105 and 110.
            subStatus = when (status) {
                105,
                110,
                126,
                128,
                131,
                133,
                136,
                138,
                141,
                143,
                146,
                148,
                151,
                153,
                156,
                158 -> resources.getString(R.string.auc_my_order_sub_status_text_buyer_105_110)

                106,
                112,
                127,
                130,
                132,
                135,
                137,
                140,
                142,
                145,
                147,
                150,
                152,
                155,
                157,
                160 -> resources.getString(R.string.auc_my_order_sub_status_text_buyer_106_112)

                111,
                129,
                134,
                139,
                144,
                149,
                154,
                159 -> resources.getString(R.string.auc_my_order_sub_status_text_buyer_111)

                else -> ""
            }
        }

        SELLER -> {
            // Seller block offsets 0 to 4 each map to their own string: 126 joins 105, and 160
            // joins 112. This when yields null for unmatched codes, and the trailing ?: turns that
            // into an empty string so subStatus stays non-null.
            subStatus = when (status) {
                105,
                108,
                126,
                131,
                136,
                141,
                146,
                151,
                156 -> resources.getString(R.string.auc_my_order_sub_status_text_seller_105_108)

                106,
                109,
                127,
                132,
                137,
                142,
                147,
                152,
                157 -> resources.getString(R.string.auc_my_order_sub_status_text_seller_106_109)

                110,
                128,
                133,
                138,
                143,
                148,
                153,
                158 -> resources.getString(R.string.auc_my_order_sub_status_text_seller_110)

                111,
                129,
                134,
                139,
                144,
                149,
                154,
                159 -> resources.getString(R.string.auc_my_order_sub_status_text_seller_111)

                112,
                130,
                135,
                140,
                145,
                150,
                155,
                160 -> resources.getString(R.string.auc_my_order_sub_status_text_seller_130)

                202 -> resources.getString(R.string.auc_my_order_sub_status_text_seller_202)

                203 -> resources.getString(R.string.auc_my_order_sub_status_text_seller_203)

                204 -> resources.getString(R.string.auc_my_order_sub_status_text_seller_204)

                209 -> resources.getString(R.string.auc_my_order_sub_status_text_seller_209)

                210 -> resources.getString(R.string.auc_my_order_sub_status_text_seller_210)

                213 -> resources.getString(R.string.auc_my_order_sub_status_text_seller_213)

                214 -> resources.getString(R.string.auc_my_order_sub_status_text_seller_214)

                215 -> resources.getString(R.string.auc_my_order_sub_status_text_seller_215)

                216 -> resources.getString(R.string.auc_my_order_sub_status_text_seller_216)

                217 -> resources.getString(R.string.auc_my_order_sub_status_text_seller_217)

                218 -> resources.getString(R.string.auc_my_order_sub_status_text_seller_218)

                219 -> resources.getString(R.string.auc_my_order_sub_status_text_seller_219)

                220 -> resources.getString(R.string.auc_my_order_sub_status_text_seller_220)

                221 -> resources.getString(R.string.auc_my_order_sub_status_text_seller_221)

                222 -> resources.getString(R.string.auc_my_order_sub_status_text_seller_222)

                223 -> resources.getString(R.string.auc_my_order_sub_status_text_seller_223)

                224 -> resources.getString(R.string.auc_my_order_sub_status_text_seller_224)

                231 -> resources.getString(R.string.auc_my_order_sub_status_text_seller_231)

                235 -> resources.getString(R.string.auc_my_order_sub_status_text_seller_235)

                236 -> resources.getString(R.string.auc_my_order_sub_status_text_seller_236)

                237 -> resources.getString(R.string.auc_my_order_sub_status_text_seller_237)

                238 -> resources.getString(R.string.auc_my_order_sub_status_text_seller_238)

                239 -> resources.getString(R.string.auc_my_order_sub_status_text_seller_239)

                else -> null
            } ?: ""
        }
    }

    return subStatus
}

/**
 * Payment status 2 is the value paymentTypeStatusText labels as paid. A null order or payment
 * gives false.
 */
private fun hasPaid(order: ECOrder?): Boolean = order?.payment?.let { it.status == 2 } ?: false
