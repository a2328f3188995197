/*
 * Specializes property switch handling for a Shopping target and leaves every other target to the
 * base PropertySwitchDelegateImpl. One method checks whether an incoming intent carries a switch
 * to this target; the other styles the snackbar shown after a switch.
 */
package com.yahoo.mobile.client.android.libs.ecmix.switcher

import android.content.Intent

import com.yahoo.mobile.client.android.libs.ecmix.R
import com.yahoo.mobile.client.android.libs.ecmix.core.switcher.PropertySwitchDelegateImpl
import com.yahoo.mobile.client.android.libs.ecmix.core.view.PropertySwitchedSnackbar
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs

class ECMixPropertySwitchDelegateImpl(targetProperty: ECSuperProperty) :
    PropertySwitchDelegateImpl(targetProperty) {
    private val targetProperty: ECSuperProperty = targetProperty

    override fun isPropertySwitchIntent(intent: Intent?): Boolean {
        // A null intent, a missing extra, or an extra that is not an ECSuperProperty all fall
        // through to return false.
        intent?.extras
            ?.getSerializable("com.yahoo.mobile.client.android.ecmix.property_switched")
            ?.let {
                val property = it as? ECSuperProperty
                property?.let {
                    // This return exits the whole method from inside let; for a Shopping target
                    // only a Shopping extra matches, while other targets ask the base class.
                    return if (targetProperty == ECSuperProperty.Shopping) {
                        property is ECSuperProperty.Shopping
                    } else {
                        super.isPropertySwitchIntent(intent)
                    }
                }
            }
        return false
    }

    override fun setupPropertySwitchedSnackbar(propertySwitchedSnackbar: PropertySwitchedSnackbar) {
        // A Shopping target gets the shopping icon, the property_switched_to text with the
        // shopping app name, text color from the theme attribute shpTextPrimary and a bottom
        // margin equal to the shopping tab bar height.
        if (targetProperty == ECSuperProperty.Shopping) {
            propertySwitchedSnackbar.apply {
                val textColor = context.getStyledAttrs().getColor(R.attr.shpTextPrimary)

                setAppIcon(R.drawable.ic_property_switched_snackbar_shopping)
                    .setDescription(
                        string(
                            R.string.property_switched_to,
                            string(R.string.app_name_shopping)
                        )
                    )
                    .setTextColor(textColor)
                    .setBottomMargin(pixelOffset(R.dimen.shp_tab_bar_default_height))
            }
        } else {
            super.setupPropertySwitchedSnackbar(propertySwitchedSnackbar)
        }
    }
}
