/*
 * Maps the selected ECSuperProperty to a tab bar click event name. It logs the event with the
 * screen FlurryTracker reports as current at the moment of selection.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.ecmix.navigation.OnPropertySelectedListener

class AucOnPropertySelectedListener : OnPropertySelectedListener {

    override fun onTargetPropertySelected(targetProperty: ECSuperProperty) {
        // This when is an expression with no else branch, so it must list every ECSuperProperty
        // case. Adding a case stops compilation here until that case gets an event name.
        val eventName: String = when (targetProperty) {
            ECSuperProperty.Auction -> "tabbar_toauction_click"
            ECSuperProperty.Shopping -> "tabbar_toshopping_click"
            ECSuperProperty.Store -> "tabbar_tostore_click"
        }
        val params = ECEventParams().apply { setScreenName(FlurryTracker.getCurrentScreen()) }
        FlurryTracker.logEvent(eventName, params);
    }
}
