/*
 * A web-page fragment that catches navigation to seller order URLs. When such a URL carries a
 * non-empty orderId, the WebView does not load it. Instead the fragment fetches that order's
 * seller detail and hands the result to pickupActionListener. Other URLs, and seller order URLs
 * without an id, go to the parent's handling. The request is added to compositeDisposable, so its
 * lifetime follows the parent's disposal of that container.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.annotation.SuppressLint
import android.net.Uri
import android.webkit.WebView

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.DefaultErrorConsumer
import com.yahoo.mobile.client.android.ecauction.util.DeepLinkUtils

import io.reactivex.android.schedulers.AndroidSchedulers

class MetroExpressPickupWebPageFragment : ECWebPageFragment() {

    interface MetroExpressPickupActionListener {
        fun onPickupSucceed(order: ECOrder)
    }

    /**
     * When this is null, a fetched order is dropped.
     */
    var pickupActionListener: MetroExpressPickupActionListener? = null

    @SuppressLint("CheckResult")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
        if (DeepLinkUtils.isSellerOrderUrl(url)) {
            Uri.parse(url).getQueryParameter("orderId").let {
                // A missing parameter and an empty one, such as "orderId=", both fall through to
                // the parent.
                if (it.isNullOrEmpty()) {
                    return super.shouldOverrideUrlLoading(view, url)
                } else {
                    // The order is read again so it reflects its state after pickup. The result
                    // is delivered on the main thread because the listener dismisses a dialog.
                    ApiClient.getOrderDetail(
                        orderId = it,
                        orderViewType = ECConstants.OrderViewType.SELLER,
                        withRatings = false
                    )
                        .doOnSubscribe { compositeDisposable.add(it) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                // Only reached when the fetch succeeds. Errors go to
                                // DefaultErrorConsumer and never reach the listener.
                                pickupActionListener?.onPickupSucceed(it)
                            },
                            DefaultErrorConsumer()
                        )
                }
            }
            // The WebView does not navigate, whether or not the fetch later succeeds.
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }
}
