/*
 * Logs a Flurry event when the user switches property from the tab bar. The event is named after
 * the target property and tagged with FlurryTracker's last screen name.
 */
package com.yahoo.mobile.client.android.ecstore.tracking

import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.ecmix.navigation.OnPropertySelectedListener

class StoOnPropertySelectedListener : OnPropertySelectedListener {
    override fun onTargetPropertySelected(targetProperty: ECSuperProperty) {
        // The when expression has no else branch, so it must cover every ECSuperProperty value.
        // Any new value needs an event name here before this code compiles.
        val name = when (targetProperty) {
            ECSuperProperty.Auction -> "tabbar_toauction_click"
            ECSuperProperty.Store -> "tabbar_tostore_click"
            ECSuperProperty.Shopping -> "tabbar_toshopping_click"
        }
        val params = ECFlurryParams()
        params.screenNameStr = FlurryTracker.lastScreenName
        FlurryTracker.logFlurryEvent(name, params)
    }
}
