/*
 * Works out live-listing bid states from a listing's bidding flag, status string and stock, and
 * copies product detail data into a listing. It also gates live viewing behind a one-time
 * off-Wi-Fi confirmation dialog and reports stored add-to-cart tracking to the server. The update
 * methods change and return the same listing object, so their results feed the state checks.
 */
package com.yahoo.mobile.client.android.ecauction.util

import android.content.Context
import android.content.DialogInterface
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.database.ECLiveStorage
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.LogErrorConsumer
import com.yahoo.mobile.client.android.ecauction.ui.ECDialogBuilder

object ECLiveUtils {
    const val LOW_STOCK_COUNT = 5

    /**
     * Shared for the whole process: once the user confirms watching off Wi-Fi, later doWifiAlert
     * calls go straight to gotoLive.
     */
    var isConfirmWatchLiveOnNotWIFI = false

    @JvmStatic
    fun isProductReadyForBid(liveListing: ECLiveListing) =
            liveListing.isBidding()
                    && !("discontinued" == liveListing.status
                    || 0 == liveListing.stock)

    /**
     * True for a bidding listing that is discontinued or has zero stock.
     */
    @JvmStatic
    fun isProductBidClosed(liveListing: ECLiveListing)
            = liveListing.isBidding() && !isProductReadyForBid(liveListing)

    @JvmStatic
    fun isCloseBiddingAvailable(liveListing: ECLiveListing): Boolean {
        return isProductReadyForBid(liveListing)
                && liveListing.canCloseBidEarly()
                && ECAccountManager.getInstance().isCurrentUser(liveListing.sellerId)
    }

    @JvmStatic
    fun updateLiveListingBidInfo(liveListing: ECLiveListing, productDetail: ECProductDetail)
            : ECLiveListing {
        liveListing.price = productDetail.priceOnUI
        liveListing.stock = productDetail.totalQuantity
        // Status 2 maps by stock: 0 gives soldOut, at most LOW_STOCK_COUNT gives lowStock, and
        // more gives onTheMarket. For example, stock 3 is lowStock and 6 is onTheMarket. Any other
        // status becomes discontinued.
        if (2 == productDetail.status) {
            liveListing.status = when {
                0 == liveListing.stock -> "soldOut"
                LOW_STOCK_COUNT >= liveListing.stock -> "lowStock"
                else -> "onTheMarket"
            }
        } else {
            liveListing.status = "discontinued"
        }
        return liveListing
    }

    @JvmStatic
    fun updateLiveListingSellerInfo(liveListing: ECLiveListing, productDetail: ECProductDetail)
            : ECLiveListing {
        liveListing.sellerId = productDetail.sellerId
        liveListing.setCanCloseBidEarly(ECProductHelper.isCloseBiddingAvailable(productDetail))
        return liveListing
    }

    @JvmStatic
    fun doWifiAlert(context: Context, wifiAlertListener: WifiAlertListener?) {
        // When off Wi-Fi and not yet confirmed, a dialog decides: the positive button sets the
        // flag and then calls gotoLive, and the negative button calls dismiss. Otherwise gotoLive
        // is called at once.
        if (!NetworkUtils.isConnectedWifi && !isConfirmWatchLiveOnNotWIFI) {
            ECDialogBuilder(context)
                    .setMessage(R.string.auc_live_wifi_alert)
                    .setPositiveButton(R.string.auc_live_end_seen, DialogInterface.OnClickListener { _, _ ->
                        isConfirmWatchLiveOnNotWIFI = true
                        wifiAlertListener?.gotoLive()
                    })
                    .setNegativeButton(R.string.auc_btn_cancel, DialogInterface.OnClickListener { _, _ ->
                        wifiAlertListener?.dismiss()
                    })
                    .show()
        } else {
            wifiAlertListener?.gotoLive()
        }
    }

    @JvmStatic
    fun postLiveListingSalesPerformanceTracking(tag: String, id: String?) {
        id?.let {
            val tracking = ECLiveStorage.getInstance().getLiveSalesPerformanceTracking(id)
            tracking?.let {
                // The counter name depends on whether the tracking record was made during a live
                // or a replay.
                val addCart = if (tracking.isLive())
                    "liveAddCarts" else "replayAddCarts"
                ApiClient.postLiveListingCount(tracking.roomId,
                        tracking.roomListingId, addCart)
                        .subscribe({
                            // The stored record is removed only after the post succeeds; on error
                            // it is logged with the tag and kept.
                            ECLiveStorage.getInstance().removeLiveSalesPerformanceTracking(id)
                        }, LogErrorConsumer(tag))
            }
        }
    }

    interface WifiAlertListener {
        fun gotoLive()
        fun dismiss()
    }
}
