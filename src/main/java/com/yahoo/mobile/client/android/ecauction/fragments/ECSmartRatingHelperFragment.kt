package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.ui.ECWebView

/**
 * Opened when the smart rating dialog's "send feedback" is chosen: the user voice (contact) page.
 */
class ECSmartRatingHelperFragment : ECWebPageFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageType = ECWebView.PageType.USER_VOICE
        toolbarTitle = getString(R.string.auc_smart_rating_feedback)
        isEnableSearchMenu = false
        isShowTabBar = false
    }

    companion object {
        @JvmStatic
        fun newInstance(): ECSmartRatingHelperFragment = ECSmartRatingHelperFragment()
    }
}
