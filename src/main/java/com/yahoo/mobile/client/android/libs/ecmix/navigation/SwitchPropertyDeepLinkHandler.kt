package com.yahoo.mobile.client.android.libs.ecmix.navigation

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty

/**
 * Common interface for handling deep links that may switch the property
 */
interface SwitchPropertyDeepLinkHandler {
    /**
     * Indicate what current active property/tab is
     */
    val currentProperty: ECSuperProperty

    /**
     * Will property deep link handling switch to any property tab
     */
    fun shouldSwitchToOtherProperty(url: String): Boolean

    /**
     * Handle property deep link url. Pass in [handlePropertyDeepLink] for how to handle
     * deeplink if is not switching other property
     */
    fun handleSwitchPropertyDeepLink(activity: FragmentActivity,
                                     url: String?,
                                     handlePropertyDeepLink: (() -> Boolean)? = null): Boolean
}
