package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.ui.fragments.BaseTabContainerFragment
import com.yahoo.mobile.client.android.ecshopping.ui.myaccount.MyAccountFragment

internal object MyAccountFragmentFactory : () -> BaseTabContainerFragment {
    /**
     * Creates a new fragment for this bottom navigation tab.
     */
    override fun invoke(): BaseTabContainerFragment {
        // A new fragment per call; the factory itself holds no reference to it.
        return MyAccountFragment.newInstance()
    }
}
