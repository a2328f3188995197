/*
 * Shows a point-promotion detail as a web page. newInstance puts the promotion id and store id in
 * the argument Bundle, and onLogScreen reads them back to tag a seller screen log. The page type
 * is set on the instance, and onCreate only sets the title.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECSellerParams
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECWebView

class ECPointActivityDetailFragment : ECWebPageFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        baseTitle = getString(R.string.sto_product_item_promotion)
    }

    override fun onLogScreen(triggerFrom: String) {
        val params = ECSellerParams()
            .setPageType("seller")
            .setPageSubType("prom")
            .setAPT("seller")
            .setPromoType("point")
            .apply {
                // With no arguments, the seller and promotion id stay unset. A missing key reads
                // as null through the null default, and newInstance may itself have stored null
                // values.
                arguments?.let { args ->
                    setSeller(args.getString("storeId", null))
                    setPromoId(args.getString("promotionId", null))
                }
            }
        YI13NTracker.logScreen(
            YI13NTracker.SCREENNAME_PROMOTIONS_WEB,
            ECScreenParams(null, null, null),
            params
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(activityId: String?, storeId: String?): ECPointActivityDetailFragment {
            val fragment = ECPointActivityDetailFragment()
            val args = Bundle()
            // These keys must match the ones read in onLogScreen. Note that activityId is stored
            // under the promotion id key.
            args.putString("promotionId", activityId)
            args.putString("storeId", storeId)
            fragment.setArguments(args)
            fragment.pageType = ECWebView.PageType.POINT_ACTIVITY
            return fragment
        }
    }
}
