package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.ui.fragments.BaseTabContainerFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECCartListFragment

/**
 * Return type is inferred from newInstance, which must stay a BaseTabContainerFragment subtype.
 */
internal object ECCartListFragmentFactory : () -> BaseTabContainerFragment {
    /**
     * Creates a new fragment for this bottom navigation tab.
     */
    override fun invoke() = ECCartListFragment.newInstance()
}
