package com.yahoo.mobile.client.android.libs.ecmix.navigation

import android.content.Intent
import android.view.ViewGroup

/**
 * PropertySwitchDelegate delegates property switch implementation
 */
interface PropertySwitchDelegate {
    /**
     * Check if action is classified as Property Switched action
     */
    fun isPropertySwitchIntent(intent: Intent?): Boolean

    /**
     * Show a notification that the property has been switched
     */
    fun showPropertySwitchedNotification(viewGroup: ViewGroup,
                                         intent: Intent?,
                                         listener: SwitchedNotificationListener? = null)
    /**
     * Reports when the switched notification appears and goes away; the listener parameter
     * defaults to null, so callers may omit it.
     */
    interface SwitchedNotificationListener {
        fun onShown()
        fun onDismissed()
    }
}
