package com.yahoo.mobile.client.android.ecshopping.tracking

import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.ecmix.navigation.OnPropertySelectedListener

/**
 * Logs the switch to another property from Shopping's tab bar, with the event names that the
 * Auction and Store listeners use.
 */
class ShpOnPropertySelectedListener : OnPropertySelectedListener {

    override fun onTargetPropertySelected(targetProperty: ECSuperProperty) {
        val eventName = when (targetProperty) {
            ECSuperProperty.Auction -> "tabbar_toauction_click"
            ECSuperProperty.Shopping -> "tabbar_toshopping_click"
            ECSuperProperty.Store -> "tabbar_tostore_click"
        }
        YI13NTracker.logEvent(eventName)
    }
}
