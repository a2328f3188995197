/*
 * Pager tab factory that builds a new main page fragment on each create call, using no model or
 * captured state.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import com.yahoo.mobile.client.android.ecauction.fragments.BoothMainPageFragment
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperFragment
import com.yahoo.mobile.client.android.libs.ecmix.ui.viewpager.ECSuperFragmentStateAdapter

internal class BoothMainPageFragmentFactory :
    ECSuperFragmentStateAdapter.FragmentFactory {
    override fun create(): ECSuperFragment {
        // Each call returns a fresh instance.
        return BoothMainPageFragment()
    }
}
