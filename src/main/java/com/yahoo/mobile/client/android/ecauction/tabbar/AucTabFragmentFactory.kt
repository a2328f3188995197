/*
 * Maps a tab id string to a new instance of the fragment shown for that tab, through the
 * TabFragmentFactory interface.
 */
package com.yahoo.mobile.client.android.ecauction.tabbar

import androidx.annotation.Keep
import androidx.fragment.app.Fragment

import com.yahoo.mobile.client.android.ecauction.fragments.ChannelListFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ECCartListFragment
import com.yahoo.mobile.client.android.ecauction.fragments.LandingPageFragment
import com.yahoo.mobile.client.android.ecauction.fragments.MainCategoryFragment
import com.yahoo.mobile.client.android.ecauction.fragments.MyAccountFragment
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabFragmentFactory

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
class AucTabFragmentFactory: TabFragmentFactory {
    override fun createFragment(id: String): Fragment {
        // Each call builds a fresh fragment; any id not listed here, including tab_post, throws
        // IllegalStateException instead of returning a fallback.
        return when(id) {
            "tab_myaccount" -> MyAccountFragment.newInstance()
            "tab_cart" -> ECCartListFragment.newInstance()
            "tab_chat" -> ChannelListFragment.newInstance()
            "tab_feeds" -> LandingPageFragment.newInstance()
            "tab_category" -> MainCategoryFragment.newInstance()
            else -> throw IllegalStateException("Unsupported id: $id")
        }
    }
}
