/*
 * Sets up the shared web page screen for the escrow guide. onCreate picks the page type and
 * toolbar title and turns off the search menu and the tab bar. onViewCreated then drops the
 * refresh layout's margin.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.View
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.ui.ECWebView

/**
 * The escrow negotiation guide (the item page's escrow panel opens it): the guide's web page.
 */
class EscrowNegotiationGuideFragment : ECWebPageFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageType = ECWebView.PageType.ESCROW_GUIDANCE
        toolbarTitle = getString(R.string.auc_escrow_negotiation_guide)
        isEnableSearchMenu = false
        isShowTabBar = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated, so the view already exists when the margin is removed.
        removeRefreshLayoutMargin()
    }

    companion object {
        @JvmStatic
        fun newInstance(): EscrowNegotiationGuideFragment {
            return EscrowNegotiationGuideFragment()
        }
    }
}
