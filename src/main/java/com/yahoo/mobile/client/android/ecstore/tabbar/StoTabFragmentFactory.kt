/*
 * Builds a new fragment for each supported tab id string on every call. Any other id throws an
 * IllegalStateException, so callers may pass only these five ids.
 */
package com.yahoo.mobile.client.android.ecstore.tabbar

import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ChannelListFragment
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECDiscoveryTabFragment
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECMyAccountFragment
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECMyFavoriteTabFragment
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECShoppingCartTabFragment
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabFragmentFactory

class StoTabFragmentFactory : TabFragmentFactory {

    override fun createFragment(id: String): Fragment {
        // The discovery fragment is built with its constructor, while the others use their
        // newInstance factories.
        return when (id) {
            "tab_streamline" -> ECDiscoveryTabFragment()
            "tab_cart" -> ECShoppingCartTabFragment.newInstance()
            "tab_chat" -> ChannelListFragment.newInstance()
            "tab_favoritestore" -> ECMyFavoriteTabFragment.newInstance()
            "tab_passport" -> ECMyAccountFragment.newInstance()
            else -> throw IllegalStateException("Unsupported id: $id")
        }
    }
}
