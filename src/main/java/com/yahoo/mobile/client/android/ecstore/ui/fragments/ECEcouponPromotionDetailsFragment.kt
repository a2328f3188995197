package com.yahoo.mobile.client.android.ecstore.ui.fragments

import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.ecstore.ui.ECWebView

/**
 * The web page of a store's e-coupon promotion: built from the promotion and store ids, or the
 * coupon's own link when either id is missing (see ECWebView.PageType.ECOUPON_PROMOTION).
 */
class ECEcouponPromotionDetailsFragment : ECWebPageFragment() {

    companion object {
        @JvmStatic
        fun newInstance(promotionTypeValueStr: String?, sellerId: String?, link: String?): ECEcouponPromotionDetailsFragment =
            ECEcouponPromotionDetailsFragment().apply {
                arguments = bundleOf("promotionId" to promotionTypeValueStr, "storeId" to sellerId, "link" to link)
                pageType = ECWebView.PageType.ECOUPON_PROMOTION
            }
    }
}
