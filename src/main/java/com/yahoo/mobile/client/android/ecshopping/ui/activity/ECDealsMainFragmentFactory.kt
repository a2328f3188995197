/*
 * Supplies the deals tab; each call builds a new ECDealsMainFragment and returns it as the shared
 * tab container type.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.ui.fragments.BaseTabContainerFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECDealsMainFragment

internal object ECDealsMainFragmentFactory : () -> BaseTabContainerFragment {
    /**
     * Creates a new fragment for this bottom navigation tab.
     */
    override fun invoke(): BaseTabContainerFragment {
        // No instance is cached, so every call yields a separate fragment.
        return ECDealsMainFragment.newInstance()
    }
}
