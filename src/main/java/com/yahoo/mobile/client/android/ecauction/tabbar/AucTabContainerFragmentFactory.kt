/*
 * Creates each tab's container fragment from its tab id, passing AucTabFragmentFactory's class
 * along with the id.
 */
package com.yahoo.mobile.client.android.ecauction.tabbar

import com.yahoo.mobile.client.android.ecauction.fragments.AucTabContainerFragment
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperTabContainerFragment
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabContainerFragmentFactory

class AucTabContainerFragmentFactory : TabContainerFragmentFactory {
    override fun create(tabId: String): ECSuperTabContainerFragment {
        return AucTabContainerFragment.newInstance(tabId, AucTabFragmentFactory::class.java)
    }
}
