package com.yahoo.mobile.client.android.ecstore.ui.fragments

import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.ecstore.ui.ECWebView

/**
 * The user's super point page, the rewards site's point page (as StoSwitchPropertyRewardController opens it).
 */
class ECSuperPointWebPageFragment : ECWebPageFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): ECSuperPointWebPageFragment = ECSuperPointWebPageFragment().apply {
            arguments = bundleOf("commonWebPage" to "https://rewards.example/my/point?isApp=1")
            pageType = ECWebView.PageType.SUPER_POINT
        }
    }
}
