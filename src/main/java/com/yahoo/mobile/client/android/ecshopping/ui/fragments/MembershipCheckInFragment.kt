/*
 * Web page fragment for the membership check-in URL. It is created with
 * "arg_need_is_app_parameter" off and "enable_zoom" on, and it reloads its web view on every
 * resume.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments

import android.os.Bundle
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants

class MembershipCheckInFragment : ECWebPageFragment() {

    companion object {

        @JvmStatic
        fun newInstance(): MembershipCheckInFragment {
            return MembershipCheckInFragment().apply {
                this.arguments = Bundle().apply {
                    this.putSerializable("arg_need_is_app_parameter", false)
                    this.putSerializable("enable_zoom", true)
                }
            }
        }
    }

    override fun getUrl(): String? {
        return WebConstants.URL_MEMBERSHIP_SHOPPING_CHECK_IN
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen loads the page again.
        mWebView.reload()
    }

}
