/*
 * Adapts TabConfig's tab-id-to-menu-item-id lookup to the TabIdConverter interface by delegating
 * to it.
 */
package com.yahoo.mobile.client.android.ecstore.tabbar

import com.yahoo.mobile.client.android.ecstore.navigation.TabConfig
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabIdConverter

class StoTabIdConverter : TabIdConverter {
    override fun getItemId(tabId: String): Int {
        return TabConfig.getItemId(tabId)
    }
}
