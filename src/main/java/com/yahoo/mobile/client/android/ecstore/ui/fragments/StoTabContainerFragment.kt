/*
 * Tab container fragment whose only addition is newInstance. newInstance stores the tab id and the
 * tab factory class in the arguments through the inherited createArguments, so they survive
 * recreation.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperTabContainerFragment
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabFragmentFactory

class StoTabContainerFragment : ECSuperTabContainerFragment() {

    companion object {

        fun newInstance(
            tabId: String,
            factoryClass: Class<out TabFragmentFactory>
        ): StoTabContainerFragment {
            return StoTabContainerFragment().apply {
                arguments = createArguments(tabId, factoryClass)
            }
        }
    }
}
