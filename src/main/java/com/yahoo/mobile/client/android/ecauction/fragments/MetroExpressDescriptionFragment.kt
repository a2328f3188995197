/*
 * A web page fragment preset to the metro express description page type. It sets its title and
 * hides the search menu and the tab bar in onCreate, before its view is built.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.View
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.ui.ECWebView

class MetroExpressDescriptionFragment : ECWebPageFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageType = ECWebView.PageType.METRO_EXPRESS_DESCRIPTION
        toolbarTitle = getString(R.string.auc_metro_express)
        isEnableSearchMenu = false
        isShowTabBar = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called only after the base class has set up the view in onViewCreated, so the refresh
        // layout it changes already exists.
        removeRefreshLayoutMargin()
    }

    companion object {
        @JvmStatic
        fun newInstance(): MetroExpressDescriptionFragment {
            return MetroExpressDescriptionFragment()
        }
    }

}
