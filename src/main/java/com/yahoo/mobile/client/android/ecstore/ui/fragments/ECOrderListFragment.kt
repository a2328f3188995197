/*
 * Shows the order list as a web page. newInstance sets the page type on the base web fragment,
 * onCreate sets the title, and each screen log is sent to both YI13N and Flurry under one screen
 * name.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECWebView

class ECOrderListFragment : ECWebPageFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        baseTitle = resources.getString(R.string.sto_frg_ordrlist_title)
    }

    override fun onLogScreen(triggerFrom: String) {
        // One screen name is used for the YI13N screen log and as the Flurry screen parameter, so
        // both trackers report this page the same way.
        YI13NTracker.SCREENNAME_ORDER_INQUIRY_WEB.let { screenName ->
            YI13NTracker.logScreen(
                screenName,
                ECScreenParams()
            )

            FlurryTracker.logFlurryEvent(
                "page_view_classic",
                ECFlurryParams()
                    .setScreenName(screenName)
            )
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): ECOrderListFragment {
            val orderListFragment = ECOrderListFragment()
            // The page type is assigned on the instance itself, not stored in the argument Bundle.
            orderListFragment.pageType = ECWebView.PageType.ORDERLIST
            return orderListFragment
        }
    }
}
