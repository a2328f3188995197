/*
 * Web page fragment that loads the membership point history URL. In onCreate it sets its title
 * from a string resource instead of syncing it from the page.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments

import android.os.Bundle
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants
import com.yahoo.mobile.client.android.ecshopping.core.R

class MembershipPointHistoryFragment : ECWebPageFragment() {

    companion object {

        @JvmStatic
        fun newInstance(): MembershipPointHistoryFragment = MembershipPointHistoryFragment()
    }

    override fun getUrl(): String? = WebConstants.URL_MEMBERSHIP_POINT_HISTORY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set after super.onCreate so that the title is not overwritten by the base class
        // setup.
        mTitle = getString(R.string.shp_kimochi)
    }
}
