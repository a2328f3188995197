/*
 * Shows one order's details as a web page, titled with the order-list string and logging its own
 * screen view on display. Its two factories both set the page type to order detail and differ only
 * in the argument they store: an order id under "orderId" or a full URL under "orderDetailUrl".
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECWebView
import kotlin.jvm.JvmStatic

class ECOrderDetailsFragment : ECWebPageFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read from resources in onCreate, because resources are not available inside the factory
        // methods before the fragment is attached.
        baseTitle = resources.getString(R.string.sto_frg_ordrlist_title)
    }

    override fun onLogScreen(triggerFrom: String) {
        ECScreenParams().apply {

            YI13NTracker.logScreen(YI13NTracker.SCREENNAME_ORDER_INQUIRY_WEB, this)
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(orderId: String): ECOrderDetailsFragment  = ECOrderDetailsFragment().apply {
            arguments = bundleOf(("orderId" to orderId))
            pageType = ECWebView.PageType.ORDER_DETAIL
        }

        /**
         * Uses a different key from newInstance, so each instance carries only one of the two
         * keys.
         */
        fun newInstanceWithUrl(url: String): ECOrderDetailsFragment {
            val fragment = ECOrderDetailsFragment()
            val arguments = Bundle()
            arguments.putString("orderDetailUrl", url)
            fragment.arguments = arguments
            fragment.pageType = ECWebView.PageType.ORDER_DETAIL
            return fragment
        }
    }

}
