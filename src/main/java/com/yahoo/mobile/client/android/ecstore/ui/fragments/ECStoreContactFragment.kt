/*
 * Builds the store contact web page fragment. The factory puts the store id under "storeId" in the
 * arguments and sets the STORE_CONTACT page type before anything shows the fragment.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.ecstore.ui.ECWebView

/**
 * The store's contact page (see ECWebView.PageType.STORE_CONTACT).
 */
class ECStoreContactFragment : ECWebPageFragment() {

    companion object {
        @JvmStatic
        fun newInstance(storeId: String): ECStoreContactFragment = ECStoreContactFragment().apply {
            arguments = bundleOf("storeId" to storeId)
            pageType = ECWebView.PageType.STORE_CONTACT
        }
    }
}
