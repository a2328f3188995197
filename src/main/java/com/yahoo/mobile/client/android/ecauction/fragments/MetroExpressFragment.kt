/*
 * A web page fragment for the metro express page, with picture-in-picture disabled. newInstance
 * stores the page type and a false refresh flag in the fragment arguments. Back presses first step
 * back through the web view's history, and the fragment is popped only when there is no earlier
 * page.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.ui.ECWebView
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController

class MetroExpressFragment : ECWebPageFragment() {

    override fun getToolbarTitle(): String {
        return getString(R.string.auc_myauction_metro_express)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isAllowPipShowing = false
    }

    override fun onBackPressed(): Boolean {
        // When the fragment is not in a valid state, the press is reported as unhandled so the
        // caller deals with it.
        if (!isValid()) {
            return false
        }

        // The destroy check comes first, so canGoBack and goBack are only called on a web view
        // that is still alive.
        if (!webView.isDestroy && webView.canGoBack()) {
            webView.goBack()
            return true
        } else {
            // If no navigation controller is found, the press falls through and returns false.
            activity?.findNavigationController()?.let { navigationController ->
                navigationController.popFragment()
                return true
            }
        }
        return false
    }

    companion object {
        @JvmStatic
        fun newInstance(): MetroExpressFragment {
            return MetroExpressFragment().apply {
                // Kept in the arguments bundle, so both values are restored along with the
                // fragment if it is recreated.
                arguments = Bundle().apply {
                    putSerializable("page_type", ECWebView.PageType.METRO_EXPRESS)
                    putBoolean("is_refresh", false)
                }
            }
        }
    }
}
