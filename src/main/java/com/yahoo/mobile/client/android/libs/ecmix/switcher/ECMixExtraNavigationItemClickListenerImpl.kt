/*
 * Opens the property switch dialog when the extra navigation item is clicked, passing along the
 * current property and the listener that receives the chosen property.
 */
package com.yahoo.mobile.client.android.libs.ecmix.switcher

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.libs.ecmix.fragments.ECMixPropertySwitchDialogFragment
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.ecmix.navigation.OnExtraNavigationItemClickListener
import com.yahoo.mobile.client.android.libs.ecmix.navigation.OnPropertySelectedListener

class ECMixExtraNavigationItemClickListenerImpl(
    private val currentProperty: ECSuperProperty,
    private val propertySelectedListener: OnPropertySelectedListener,
) : OnExtraNavigationItemClickListener {
    override fun onExtraNavigationItemClicked(activity: FragmentActivity) {
        // Each click creates a new dialog instance; the fixed tag names it in the activity's
        // fragment manager.
        ECMixPropertySwitchDialogFragment(currentProperty, propertySelectedListener)
            .show(activity.supportFragmentManager, "ECMixPropertySwitchDialogFragment")
    }
}
