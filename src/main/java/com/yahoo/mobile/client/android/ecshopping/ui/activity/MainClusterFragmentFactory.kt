package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.ui.fragments.BaseTabContainerFragment
import com.yahoo.mobile.client.android.ecshopping.ui.maincluster.MainClusterFragment

/**
 * Stateless singleton usable as a tab factory; each call creates a separate fragment.
 */
internal object MainClusterFragmentFactory : () -> BaseTabContainerFragment {
    /**
     * Creates a new fragment for this bottom navigation tab.
     */
    override fun invoke(): BaseTabContainerFragment = MainClusterFragment.newInstance()
}
