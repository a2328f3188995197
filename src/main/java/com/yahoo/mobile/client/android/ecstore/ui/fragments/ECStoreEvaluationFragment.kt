/*
 * Builds the store ratings web page fragment. The factory puts the store id under "storeId" in the
 * arguments and sets the STORE_EVALUATION page type.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.ecstore.ui.ECWebView

/**
 * The web page of a store's ratings (ECWebView.PageType.STORE_EVALUATION).
 */
class ECStoreEvaluationFragment : ECWebPageFragment() {

    companion object {
        @JvmStatic
        fun newInstance(storeId: String?): ECStoreEvaluationFragment = ECStoreEvaluationFragment().apply {
            // storeId may be null here, and bundleOf then stores a null string under "storeId".
            // The contact page's factory does not allow a null id.
            arguments = bundleOf("storeId" to storeId)
            pageType = ECWebView.PageType.STORE_EVALUATION
        }
    }
}
