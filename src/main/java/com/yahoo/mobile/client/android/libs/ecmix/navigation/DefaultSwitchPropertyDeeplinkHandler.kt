/*
 * Handles property-switch deep links only through the optional callback, returning its result, or
 * false when no callback is given. The activity and url are not used, it never asks to switch to
 * another property, and the current property defaults to Auction.
 */
package com.yahoo.mobile.client.android.libs.ecmix.navigation

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty

class DefaultSwitchPropertyDeeplinkHandler(override val currentProperty: ECSuperProperty = ECSuperProperty.Auction) :
    SwitchPropertyDeepLinkHandler {
    override fun handleSwitchPropertyDeepLink(
        activity: FragmentActivity,
        url: String?,
        handlePropertyDeepLink: (() -> Boolean)?
    ): Boolean {
        handlePropertyDeepLink?.let { fn ->
            fn.invoke()?.let {
                return it
            }
        }
        return false
    }

    override fun shouldSwitchToOtherProperty(url: String): Boolean {
        return false
    }

}
