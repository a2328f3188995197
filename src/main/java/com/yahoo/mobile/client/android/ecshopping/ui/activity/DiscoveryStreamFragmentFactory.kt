package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.DiscoveryStreamFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.BaseTabContainerFragment

/**
 * Usable directly as a () -> BaseTabContainerFragment; each invocation builds a fresh fragment.
 */
internal object DiscoveryStreamFragmentFactory : () -> BaseTabContainerFragment {
    /**
     * Creates a new fragment for this bottom navigation tab.
     */
    override fun invoke(): BaseTabContainerFragment = DiscoveryStreamFragment.newInstance()
}
