/*
 * Builds bid-related user messages and handles bid failures. Status text and success toasts come
 * from the flags on an ECProductBid. In both, later checks override earlier ones, so the last
 * matching rule decides the message. Bid errors are routed by their first error code to an alert,
 * a toast or generic handling. One code reloads the listing asynchronously, and that request is
 * tied to the activity lifecycle.
 */
package com.yahoo.mobile.client.android.ecauction.util

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECError
import com.yahoo.mobile.client.android.ecauction.models.ECProductBid
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

object BidUtils {
    @JvmField
    var PRICE_THRESHOLD_L1 = 500
    @JvmField
    var PRICE_THRESHOLD_L2 = 1000
    @JvmField
    var PRICE_THRESHOLD_L3 = 2000
    @JvmField
    var PRICE_THRESHOLD_L4 = 5000
    @JvmField
    var PRICE_THRESHOLD_L5 = 10000
    @JvmField
    var PRICE_THRESHOLD_L6 = 20000

    @JvmField
    var BIDDING_INCREASE_30 = 30
    @JvmField
    var BIDDING_INCREASE_50 = 50
    @JvmField
    var BIDDING_INCREASE_100 = 100
    @JvmField
    var BIDDING_INCREASE_300 = 300
    @JvmField
    var BIDDING_INCREASE_500 = 500
    @JvmField
    var BIDDING_INCREASE_1000 = 1000

    /**
     * Payload for error tracking, holding the listing id under "pid"; a JSONException is logged
     * under the caller's tag and the object is returned without it.
     */
    private fun getBidErrorTrackData(errorSource: String, listingId: String): JSONObject {
        val data = JSONObject()
        try {
            data.put("pid", listingId)
        } catch (e: JSONException) {
            Log.e(errorSource, e.toString())
        }
        return data
    }

    /***
     * @param bid: the information of a listing
     * @param bidWay: bid-now or setting automatic bidding
     * @return the status string including current auction status and last bid price
     */
    @JvmStatic
    fun getStatusString(bid: ECProductBid, bidWay: ECProductHelper.BidWay): String {
        val lastBidPrice = bid.lastBidPrice
        val maxBidPrice = bid.maxBidPrice
        // Base text depends on whether this bid is highest; the auto-bid variants also show the
        // max price.
        var statusString = if (bid.isHighest)
            if (ECProductHelper.BidWay.AUTO_BID === bidWay)
                string(R.string.auc_bid_status_highest_bidder_panel, StringUtils.getPrice(lastBidPrice),
                    StringUtils.getPrice(maxBidPrice))
            else
                string(R.string.auc_bid_status_highest_bidder, StringUtils.getPrice(lastBidPrice))
        else
            string(R.string.auc_bid_status_not_highest_bidder, StringUtils.getPrice(lastBidPrice))
        // A reserve-price shortfall replaces the highest/not-highest text entirely.
        if (bid.isLowerThanReservedPrice) {
            statusString = if (bidWay === ECProductHelper.BidWay.AUTO_BID)
                string(R.string.auc_bid_status_not_exceed_reserve_price_panel,
                    StringUtils.getPrice(lastBidPrice), StringUtils.getPrice(maxBidPrice))
            else
                string(R.string.auc_bid_status_not_exceed_reserve_price, StringUtils.getPrice(lastBidPrice))
        }
        // Cancelled is checked before winner, so a bid both cancelled and won ends up with the
        // winner text.
        if (bid.isCancelled)
            statusString = string(R.string.auc_bid_status_seller_cancelled, StringUtils.getPrice(lastBidPrice))
        if (bid.isWinner)
            statusString = string(R.string.auc_bid_status_winner, StringUtils.getPrice(lastBidPrice))
        else if (bid.endTime < TimesUtils.getCurrentTime())
            statusString = string(R.string.auc_bid_status_not_win, StringUtils.getPrice(lastBidPrice))
        // Multi-quantity runs last and overrides everything but cancellation. For example, a
        // highest, uncancelled bid with totalQuantity 3 that has ended without winning gets the
        // multi-quantity text, not the not-win text.
        if (bid.totalQuantity > 1 && bid.isHighest && !bid.isCancelled) {
            statusString = if (bidWay === ECProductHelper.BidWay.AUTO_BID) {
                string(R.string.auc_bid_status_multi_quantity_highest_panel,
                    StringUtils.getPrice(lastBidPrice),
                    StringUtils.getPrice(maxBidPrice),
                    bid.winQuantity)
            } else {
                string(R.string.auc_bid_status_multi_quantity_highest,
                    StringUtils.getPrice(lastBidPrice),
                    bid.winQuantity)
            }
        }
        return statusString
    }

    @JvmStatic
    fun handleMessageAlertError(
        errors: List<ECError>?,
        activity: FragmentActivity,
        errorSource: String,
        listingId: String,
        messageAlertUtils: MessageAlertUtils?
    ) {
        var errorCode = ErrorHandleUtils.getFirstErrorCode(errors)
        // Tracking data is built once and shared by every branch that falls back to generic error
        // handling.
        val trackData = ErrorHandleUtils.getTrackData(
            "Bidding unknown track",
            getBidErrorTrackData(errorSource, listingId)
        )
        // These five codes show their user message through messageAlertUtils when one is given,
        // otherwise they go to generic handling.
        when (errorCode) {
            "18310002",
            "18310003",
            "18340006",
            "104033",
            "104034" -> {
                if (messageAlertUtils != null) {
                    messageAlertUtils.show(ErrorHandleUtils.getErrorMsgToUser(errorCode, errorSource))
                } else {
                    ErrorHandleUtils.errorHandling(errorCode, activity, errorSource, trackData)
                }
            }
            "18340002" -> {
                // Reload the listing to tell the user the minimum accepted price, if there is one
                val disposable = ApiClient.getInstance().getProductDetail(listingId, true, false)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ data ->
                        val listingBid = data.bid

                        // A missing bid or a minimum accept price that isn't positive drops
                        // through to generic handling below.
                        if (listingBid != null) {
                            // takeIf keeps only positive values: a price of 150 becomes 150.0 and
                            // is shown as 150, while 0 yields null.
                            val bidPrice: Double? = (listingBid.minAcceptPrice).toDouble().takeIf { it > 0.0 }
                            if (bidPrice != null) {
                                val minAcceptPrice = bidPrice.toInt()
                                ToastUtils.showToast(
                                    string(R.string.auc_error_live_bid_lower_than_min_raise_price, minAcceptPrice)
                                )
                                // Returning here skips the generic handler, so the user sees only
                                // the minimum-price toast.
                                return@subscribe
                            }
                        }

                        ErrorHandleUtils.errorHandling(errorCode, activity, errorSource, trackData)
                    }) {

                        // A failed reload is reported the same way as a listing without a usable
                        // minimum price.
                        ErrorHandleUtils.errorHandling(errorCode, activity, errorSource, trackData)
                    }
                // Disposing on ON_DESTROY stops the reload callback from running against an
                // activity that has been destroyed.
                activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        disposable.dispose()
                    }
                })
            }
            else -> ErrorHandleUtils.errorHandling(errorCode, activity, errorSource, trackData)
        }
    }

    @JvmStatic
    fun showToastAfterBiddingSuccess(productDetail: ECProductDetail) {
        // Stays empty when there is no bid or the last bid price is not above zero, which leads to
        // no toast.
        var toastMsg: String? = ""
        if (productDetail.bid != null && productDetail.bid.lastBidPrice > 0) {
            val bid = productDetail.bid
            // Follows the same override order as getStatusString, except that there is no
            // multi-quantity or auto-bid variant.
            toastMsg = if (bid.isHighest) {
                string(R.string.auc_bid_toast_status_highest_bidder)
            } else {
                string(R.string.auc_bid_toast_status_not_highest_bidder)
            }
            if (bid.isLowerThanReservedPrice) {
                toastMsg = string(
                    R.string.auc_bid_toast_status_not_exceed_reserve_price,
                    productDetail.bid.lastBidPrice
                )
            }
            if (bid.isCancelled) {
                toastMsg = string(R.string.auc_bid_toast_status_seller_cancelled)
            }
            if (bid.isWinner) {
                toastMsg = string(R.string.auc_bid_toast_status_winner)
            } else if (bid.endTime < TimesUtils.getCurrentTime()) {
                toastMsg = string(R.string.auc_bid_toast_status_not_win)
            }
        }
        // Turns an empty or null message into null, so the call below shows nothing in that case.
        if ((toastMsg?.length ?: 0) <= 0) {
            toastMsg = null
        }

        toastMsg?.let { ToastUtils.showToast(it) }
    }
}
