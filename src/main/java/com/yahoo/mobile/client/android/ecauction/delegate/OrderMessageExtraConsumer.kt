/*
 * Turns a loaded order into the extra data a chat order message shows, then hands it to the
 * callback's onSuccess. The status text depends on the order view type given at construction. The
 * order id from the constructor is used only as a fallback when the order itself carries none.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.util.getOrderStatusText
import com.yahoo.mobile.client.android.ecauction.util.isMetroExpressOrder
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSOrderMessageExtra
import io.reactivex.functions.Consumer

internal class OrderMessageExtraConsumer(
    private val callback: TDSCallback<TDSOrderMessageExtra>,
    private val orderViewType: ECConstants.OrderViewType,
    private val orderId: String
) : Consumer<ECOrder> {

    override fun accept(ecOrder: ECOrder) {
        val statusText = ecOrder.getOrderStatusText(orderViewType)
        // Only metro express orders get an icon; any other order passes null, so statusIconRes
        // stays empty.
        val metroIconResId = if (ecOrder.isMetroExpressOrder) {
            R.drawable.auc_vt_ic_metro_express
        } else {
            null
        }

        callback.onSuccess(
            TDSOrderMessageExtra(
                statusIconRes = metroIconResId,
                status = statusText,
                id = ecOrder.id ?: orderId,
                createTimestamp = ecOrder.createTime,
                price = ecOrder.price.toString(),
                listingImage = ecOrder.listings.map {
                    // A listing yields the URL of its first image, if that image has one. Blanks
                    // are dropped and at most three kept. For example, 5 listings with 2 lacking
                    // images give 3 URLs.
                    it.image?.firstOrNull()?.singleImage?.url ?: ""
                }.filter { it.isNotEmpty() }.take(3)
            )
        )
    }
}
