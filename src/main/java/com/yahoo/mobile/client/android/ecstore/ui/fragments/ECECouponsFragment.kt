/*
 * Builds the e-coupons page as an ECWebPageFragment with an empty argument bundle and only its
 * page type set, since this page needs no ids.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.ecstore.ui.ECWebView

/**
 * The user's e-coupons page (see ECWebView.PageType.ECOUPON).
 */
class ECECouponsFragment : ECWebPageFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): ECECouponsFragment = ECECouponsFragment().apply {
            arguments = bundleOf()
            pageType = ECWebView.PageType.ECOUPON
        }
    }
}
