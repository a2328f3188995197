/*
 * Recognises intents that carry a property-switch marker for this delegate's target property, and
 * shows a snackbar announcing the switch. isPropertySwitchIntent reads an ECSuperProperty stored
 * as a Serializable extra. showPropertySwitchedNotification creates a PropertySwitchedSnackbar,
 * styles it through the overridable setupPropertySwitchedSnackbar, and forwards its dismissal to
 * an optional listener. Only Auction and Store are handled; any other target property never
 * matches an intent and gets an unstyled snackbar.
 */
package com.yahoo.mobile.client.android.libs.ecmix.core.switcher

import android.content.Intent
import android.view.ViewGroup

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.yahoo.mobile.client.android.libs.ecmix.core.R
import com.yahoo.mobile.client.android.libs.ecmix.core.view.PropertySwitchedSnackbar
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.ecmix.navigation.PropertySwitchDelegate
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

/**
 * Show notification to the user, telling that they have switched to the target property
 * by the extra nav item
 */
open class PropertySwitchDelegateImpl(
    private val targetProperty: ECSuperProperty
) : PropertySwitchDelegate {

    override fun isPropertySwitchIntent(intent: Intent?): Boolean {
        // A null intent or an intent with no extras returns false.
        val extras = intent?.extras ?: return false
        // A missing key, or a value that is not an ECSuperProperty, fails the safe cast and
        // returns false.
        val property = extras.getSerializable("com.yahoo.mobile.client.android.ecmix.property_switched") as? ECSuperProperty ?: return false

        // The result is true only when the extra names the target property. For example, a
        // delegate targeting Store given an intent with Auction returns false.
        return when (targetProperty) {
            ECSuperProperty.Auction -> property is ECSuperProperty.Auction
            ECSuperProperty.Store -> property is ECSuperProperty.Store
            else -> false
        }
    }

    override fun showPropertySwitchedNotification(viewGroup: ViewGroup,
                                                  intent: Intent?,
                                                  listener: PropertySwitchDelegate.SwitchedNotificationListener?) {
        val propertySwitchSnackbar = PropertySwitchedSnackbar.make(viewGroup)
        // Styling runs before the callback is added and before show(), so a subclass override
        // takes effect before the snackbar is displayed.
        setupPropertySwitchedSnackbar(propertySwitchSnackbar)
        propertySwitchSnackbar
            .addCallback(object : BaseTransientBottomBar.BaseCallback<PropertySwitchedSnackbar>() {
                // The listener is notified for every dismissal, whatever the event code, and a
                // null listener is ignored.
                override fun onDismissed(transientBottomBar: PropertySwitchedSnackbar?, event: Int) {
                    listener?.onDismissed()
                }
            })
            .setDuration(0)
            .show()
    }

    /**
     * Let subclasses override it to customize their styles.
     */
    protected open fun setupPropertySwitchedSnackbar(propertySwitchedSnackbar: PropertySwitchedSnackbar) {
        // The default styling sets the icon and the "switched to" text for the target property
        // only. The else branch leaves the snackbar with no icon or description set.
        when (targetProperty) {
            ECSuperProperty.Auction -> {
                propertySwitchedSnackbar.setAppIcon(R.drawable.ic_property_switched_snackbar_auction)
                    .setDescription(string(R.string.property_switched_to, string(R.string.app_name_auction)))
            }
            ECSuperProperty.Store -> {
                propertySwitchedSnackbar.setAppIcon(R.drawable.ic_property_switched_snackbar_store)
                    .setDescription(string(R.string.property_switched_to, string(R.string.app_name_store)))
            }
            else -> {
            }
        }
    }
}
